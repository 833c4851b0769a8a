package app.checklist.base

import androidx.fragment.app.Fragment

open class TaggedFragment(fragmentTag: String) : Fragment() {

    /**
     * The default throws on every resume, so each subclass must override this without calling
     * super.
     */
    open fun onResumeHook() {
        throw NullPointerException()
    }


    override fun onResume() {
        super.onResume()
        onResumeHook()
    }


}
