/*
 * One test starts GuideActivity with the package's launch intent and checks that the pager and the
 * dot indicator each have three items. It then moves to the last page and taps the entry image,
 * which must start code login and finish the guide.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.caldeto.userapp.R;
import com.caldeto.userapp.login.LoginByCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void launcherShowsThreePagesAndTheEntryOpensCodeLogin() {
        // The activity is built with the package's launch intent, so it receives the same intent
        // as a start from the home screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.ll_point_group)).getChildCount());

        // Jumps to the third page (index 2) without animation. idle lets that page be built, so
        // iv_entry can be found inside the pager.
        pager.setCurrentItem(2, false);
        idle();
        pager.findViewById(R.id.iv_entry).performClick();

        assertEquals(LoginByCodeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
