/*
 * Stores a PlatformInitParam in a greenDAO entity column as a JSON string and rebuilds it from
 * that string on read, using a new Gson instance for each conversion.
 */
package com.melsanor.intl.yingshi.greendao.db;

import com.google.gson.Gson;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

import org.greenrobot.greendao.converter.PropertyConverter;

public class Temp_PlatformInitParam implements PropertyConverter<PlatformInitParam, String> {

    @Override
    public PlatformInitParam convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue, PlatformInitParam.class);
    }

    @Override
    public String convertToDatabaseValue(PlatformInitParam entityProperty) {

        // Field names of PlatformInitParam become JSON keys, so renaming a field breaks reading
        // rows saved earlier.
        return new Gson().toJson(entityProperty);
    }

}
