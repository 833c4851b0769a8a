package app.checklist.base

import androidx.fragment.app.Fragment

open class TaggedFragment(fragmentTag: String) : Fragment() {

    /**
     * Runs on every resume; subclasses override it to add work there.
     */
    open fun onResumeHook() {
    }


    override fun onResume() {
        super.onResume()
        onResumeHook()
    }


}
