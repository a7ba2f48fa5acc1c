package com.ixlara.pos.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvenix.framework.widget.NumberControlButton;
import com.ixlara.pos.ui.coupons.search.SearchChannelCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegacyScratchTest {
    @Test
    public void scratch() {
        SearchChannelCodeActivity a = Robolectric.buildActivity(SearchChannelCodeActivity.class).setup().get();
        assertNotNull(a.findViewById(com.ixlara.pos.R.id.content_layout));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(act);
        EditText edit = new EditText(act);
        edit.setId(com.ixlara.pos.R.id.content_layout);
        parent.addView(edit);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.ixlara.pos.R.attr.control_id, "@id/content_layout")
                .addAttribute(com.ixlara.pos.R.attr.control_type, "0")
                .addAttribute(com.ixlara.pos.R.attr.control_max_value, "2")
                .addAttribute(com.ixlara.pos.R.attr.step_value, "0.5").build();
        NumberControlButton b = new NumberControlButton(act, attrs);
        parent.addView(b);
        for (int i = 0; i < 6; i++)
            b.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("2", edit.getText().toString());
    }
}
