/*
 * Robolectric tests of RequestModel's question-bank calls against the local HTTP server, and of
 * the subject picker dialog. Each call takes the lifecycle subject and a callback. Answer records
 * either the success or the error, and its get waits until one of them arrives, giving null after
 * an error. Submissions stay on the server, so entering the same chapter again without isNew
 * resumes the same submission id.
 */
package com.melsanor.intl.yingshi.ui.question

import android.arch.lifecycle.Lifecycle
import android.support.v7.widget.RecyclerView
import com.melsanor.comm_core.net.MVPModelCallbacks
import com.melsanor.comm_core.net.ServiceGenerator
import com.melsanor.intl.yingshi.TestSupport
import com.melsanor.intl.yingshi.TestSupport.await
import com.melsanor.intl.yingshi.bean.StudentSubjects
import com.melsanor.intl.yingshi.dialog.QChangeSubjectDialog
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuestionTest {

    private val model = RequestModel()
    /**
     * Nothing is ever emitted on this subject in these tests; it only fills the lifecycle
     * parameter of each call.
     */
    private val lifecycle = PublishSubject.create<Lifecycle.Event>()

    /** Waits for the answer: its data, or its error. */
    private class Answer<T> : com.melsanor.comm_core.net.MVPModelSuccessCallbacks<T>() {
        var data: T? = null
        var error: Throwable? = null
        // Both callbacks set done, so get returns after success or failure alike. After a failure
        // data stays null.
        var done = false

        override fun onSuccess(data: T) {
            this.data = data
            done = true
        }

        override fun onError(e: Throwable) {
            error = e
            done = true
        }

        fun get(): T? {
            await { done }
            return data
        }
    }

    @Before
    fun setUp() {
        TestSupport.startServer()
    }

    /**
     * The arguments 1 and 100 are passed unchanged on every call. The !! makes a failed enter end
     * the test with an exception.
     */
    private fun enter(type: Int, chapterId: Int, isNew: Int) =
        Answer<com.melsanor.intl.yingshi.bean.QuestionLEntetBean>().also { model.getEnter(type, 1, chapterId, 100, isNew, lifecycle, it) }.get()!!

    /**
     * The answer is always "A". The Answer is returned without waiting, so that the caller's get
     * can check for null or "ok".
     */
    private fun submit(type: Int, submissionId: Int, questionId: Int, score: String, isCorrect: Int) =
        Answer<String>().also { model.getStudentSubmit(type, submissionId, questionId, "A", score, isCorrect, lifecycle, it) }

    @Test
    fun subjectsAndPapers() {
        val subjects = Answer<StudentSubjects>().also { model.getSubjects(lifecycle, it) }.get()!!
        assertEquals(listOf("语文", "数学"), subjects.list.map { it.name })
        val papers = Answer<com.melsanor.intl.yingshi.bean.PaperListBean>().also { model.getPaperList(2, 1, 1, lifecycle, it) }.get()!!
        assertEquals(listOf(31, 32), papers.list.map { it.id })
    }

    @Test
    fun practiseAndMockEnterAndSubmit() {
        val practise = enter(QuestionActivity.Q_TYPE_ZJLX, 10, 0)
        assertEquals(listOf(1001, 1002, 1003), practise.questionIds)
        // Entering chapter 10 again with isNew 0 returns the open submission. isNew 1 on the next
        // line forces a new one.
        assertEquals(practise.submissionId, enter(QuestionActivity.Q_TYPE_ZJLX, 10, 0).submissionId)
        assertNotEquals(practise.submissionId, enter(QuestionActivity.Q_TYPE_ZJLX, 10, 1).submissionId)

        // Type 2 is a mock exam on paper 31.
        val mock = enter(2, 31, 1)
        assertEquals(listOf(3101, 3102), mock.questionIds)
        assertEquals("ok", submit(QuestionActivity.Q_TYPE_ZJLX, practise.submissionId, 1001, "2", 1).get())
        // A practise answer sent to a mock submission is refused, because the kinds differ. The
        // error callback runs, so get gives null.
        assertNull(submit(QuestionActivity.Q_TYPE_ZJLX, mock.submissionId, 3101, "5", 1).get())
        assertEquals("ok", submit(2, mock.submissionId, 3101, "5", 1).get())
        assertEquals("ok", submit(2, mock.submissionId, 3102, "5", 0).get())

        val total = Answer<String>().also { model.getMockSubmit(mock.submissionId, lifecycle, it) }.get()
        // Only right answers count: 3101 scored 5 with isCorrect 1, and 3102 has isCorrect 0, so
        // the total is 5.
        assertEquals("5", total)
        // Submitting closed the mock, so a further answer is refused and get gives null.
        assertNull(submit(2, mock.submissionId, 3102, "5", 1).get())
    }

    @Test
    fun failuresReachTheErrorMethodWithAToastUnlessAskedNot() {
        // This changes the shared base URL. The RequestModel instances created after it send to a
        // port where the test expects no answer.
        ServiceGenerator.baseUrl = "http://127.0.0.1:9/"
        val quiet = Answer<com.melsanor.intl.yingshi.bean.PaperListBean>()
        RequestModel().getPaperList(2, 1, 1, lifecycle, quiet)
        assertNull(quiet.get())
        // Answer derives from MVPModelSuccessCallbacks, and its failure shows no toast.
        assertTrue(quiet.error != null && ShadowToast.getTextOfLatestToast() == null)

        val told = object : MVPModelCallbacks<StudentSubjects> {
            var error: Throwable? = null
            override fun onSuccess(data: StudentSubjects) {}
            override fun onError(e: Throwable) {
                error = e
            }
        }
        RequestModel().getSubjects(lifecycle, told)
        await { told.error != null }
        // A plain MVPModelCallbacks gets the error and also a toast with the error's message.
        assertEquals(told.error!!.message, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun subjectPickerHandsOnTheTappedSubject() {
        // A bare AppCompatActivity serves only as the dialog's host.
        val activity = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity::class.java).setup().get()
        val subjects = StudentSubjects().apply {
            list = listOf("语文", "数学").mapIndexed { i, n -> StudentSubjects.ListBean().apply { id = i + 1; name = n } }
        }
        var chosen: StudentSubjects.ListBean? = null
        val dialog = QChangeSubjectDialog(activity, subjects) { chosen = it }
        dialog.show()
        val list = dialog.findViewById<RecyclerView>(com.melsanor.intl.yingshi.R.id.rv_q_change)!!
        await { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, list.adapter!!.itemCount)
        // Tapping the second row hands that subject to the lambda and dismisses the dialog.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("数学", chosen!!.name)
        assertFalse(dialog.isShowing)
    }
}
