/*
 * Retrofit endpoints: each path is relative to ServiceGenerator.baseUrl, and each result is an
 * Observable that MvpBaseModel.deploy can run. GET calls put their arguments in the query string,
 * so getPaperList(1, 2, 3) requests paper/list?type=1&page=2&subjectId=3. The form-encoded POSTs
 * send their arguments as a form body.
 */
package com.melsanor.intl.yingshi.constant

import com.melsanor.intl.yingshi.bean.PaperListBean
import com.melsanor.intl.yingshi.bean.QuestionLEntetBean
import com.melsanor.intl.yingshi.bean.StudentSubjects
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RestApi {

    /**
     * Without a leading slash, the path is appended to the base URL's own path rather than
     * replacing it.
     */
    @GET("student/subjects")
    fun getStudentSubjects(): Observable<StudentSubjects>

    @GET("practise/enter")
    fun getPractiseEnter(
        @Query("subjectId") subjectId: Int, @Query("chapterId") chapterId: Int,
        @Query("nodeId") nodeId: Int, @Query("isNew") isNew: Int
    ): Observable<QuestionLEntetBean>

    @GET("mock/enter")
    fun getMockEnter(@Query("paperId") paperId: Int, @Query("isNew") isNew: Int): Observable<QuestionLEntetBean>

    @GET("paper/list")
    fun getPaperList(@Query("type") type: Int, @Query("page") page: Int, @Query("subjectId") subjectId: Int): Observable<PaperListBean>

    /**
     * The answer and submit calls take the submissionId that the enter calls return in
     * QuestionLEntetBean. For example, getMockSubmit(7) posts the body submissionId=7.
     */
    @FormUrlEncoded
    @POST("practise/answer")
    fun getStudentPractise(
        @Field("submissionId") submissionId: Int, @Field("questionId") questionId: Int, @Field("answer") answer: String,
        @Field("totalScore") totalScore: String, @Field("isCorrect") isCorrect: Int
    ): Observable<String>

    @FormUrlEncoded
    @POST("mock/answer")
    fun getStudentMockExam(
        @Field("submissionId") submissionId: Int, @Field("questionId") questionId: Int, @Field("answer") answer: String,
        @Field("totalScore") totalScore: String, @Field("isCorrect") isCorrect: Int
    ): Observable<String>

    @FormUrlEncoded
    @POST("mock/submit")
    fun getMockSubmit(@Field("submissionId") submissionId: Int): Observable<String>
}
