/*
 * Passes question-screen network requests through the inherited deploy call, together with the
 * caller's lifecycle subject and callback, using the RestApi service from initApi. Each method
 * picks an endpoint, passes its arguments through unchanged and returns nothing, so results reach
 * the caller only through the callback. getEnter and getStudentSubmit pick the endpoint by
 * comparing type with QuestionActivity.Q_TYPE_ZJLX.
 */
package com.melsanor.intl.yingshi.ui.question

import android.arch.lifecycle.Lifecycle
import com.melsanor.comm_core.base.mvp.MvpBaseModel
import com.melsanor.comm_core.net.MVPModelCallbacks
import com.melsanor.comm_core.net.MVPModelSuccessCallbacks
import com.melsanor.comm_core.net.ServiceGenerator
import com.melsanor.intl.yingshi.bean.PaperListBean
import com.melsanor.intl.yingshi.bean.QuestionLEntetBean
import com.melsanor.intl.yingshi.bean.StudentSubjects
import com.melsanor.intl.yingshi.constant.RestApi
import io.reactivex.subjects.PublishSubject

class RequestModel : MvpBaseModel<RestApi>() {
    override fun initApi(): RestApi {
        return ServiceGenerator.getService(RestApi::class.java)
    }

    /**
     * 获取科目
     */
    fun getSubjects(
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        mMVPModelCallbacks: MVPModelCallbacks<StudentSubjects>
    ) {
        deploy(
            getApi().getStudentSubjects(),
            mPublishSubject, mMVPModelCallbacks
        )
    }

    /**
     * 获取专项练习或仿真模考的获取答题详情入口
     */
    fun getEnter(
        type: Int, subjectId: Int, chapterId: Int, nodeId: Int, isNew: Int,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        mMVPModelCallbacks: MVPModelSuccessCallbacks<QuestionLEntetBean>
    ) {
        // Example: if type equals Q_TYPE_ZJLX, this calls getPractiseEnter with subjectId,
        // chapterId, nodeId and isNew. Any other type calls getMockEnter with only chapterId and
        // isNew, so subjectId and nodeId are ignored on that path.
        deploy(
            if (type == QuestionActivity.Q_TYPE_ZJLX) getApi().getPractiseEnter(
                subjectId,
                chapterId,
                nodeId,
                isNew
            )
            else getApi().getMockEnter(chapterId, isNew),
            mPublishSubject, mMVPModelCallbacks
        )
    }

    /**
     * 获取考卷列表
     */
    fun getPaperList(
        type: Int, page: Int, subjectId: Int,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        mMVPModelCallbacks: MVPModelSuccessCallbacks<PaperListBean>
    ) {
        // Like getStudentSubmit, this passes false as a fourth argument to deploy, which
        // getSubjects, getEnter and getMockSubmit omit.
        deploy(getApi().getPaperList(type, page, subjectId), mPublishSubject, mMVPModelCallbacks, false)
    }

    /**
     * 专项练习或仿真模考提交答案
     */
    fun getStudentSubmit(
        type: Int, submissionId: Int, questionId: Int, answer: String, totalScore: String,
        isCorrect: Int,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        mMVPModelCallbacks: MVPModelSuccessCallbacks<String>
    ) {
        // Both branches send the same five values in the same order, and only the endpoint changes
        // with type. totalScore is sent as a String, not a number.
        deploy(
            if (type == QuestionActivity.Q_TYPE_ZJLX) getApi().getStudentPractise(
                submissionId,
                questionId,
                answer,
                totalScore,
                isCorrect
            )
            else getApi().getStudentMockExam(
                submissionId,
                questionId,
                answer,
                totalScore,
                isCorrect
            ), mPublishSubject, mMVPModelCallbacks, false
        )
    }

    /**
     * 模考提交试卷
     */
    fun getMockSubmit(
        submissionId: Int, mPublishSubject: PublishSubject<Lifecycle.Event>,
        mMVPModelCallbacks: MVPModelCallbacks<String>
    ) {
        // Only submissionId is sent, and no answers go with this call.
        deploy(getApi().getMockSubmit(submissionId), mPublishSubject, mMVPModelCallbacks)
    }

}
