/*
 * Extends BaseActivity with no page binding (createDelegate returns null); initView sets nothing
 * up and handleEvent ignores every event.
 */
package com.solralia.wifichaoyang.act;

import android.os.Bundle;

import app.checklist.adapter.BaseActivity;
import core.binding.PageBinding;

public class KActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public PageBinding createDelegate() {
        return null;
    }

    @Override
    public void handleEvent(Object event) {

    }
}
