package com.renriria.relibue.drum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.renriria.relibue.AppStart;
import com.renriria.relibue.Settings;
import com.renriria.relibue.base.R;
import com.renriria.relibue.drawable.DarkenDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrumMachineActivityTest {
	private static DrumMachineActivity_ open() throws Exception {
		return AppStart.openNext(AppStart.start(), DrumMachineActivity_.class);
	}

	@Test
	public void drumScreenShowsConfiguredKit() throws Exception {
		DrumMachineActivity_ drum = open();
		assertEquals("Relibue Drum Kit", ((TextView) drum.findViewById(R.id.titleView)).getText().toString());
		DrumView pads = drum.findViewById(R.id.drumView);
		assertEquals(3, pads.getChildCount());
		View pad = pads.getChildAt(2);
		pad.setPressed(true);
		assertTrue(pad.getBackground().getCurrent() instanceof DarkenDrawable);
		assertEquals(View.VISIBLE, drum.findViewById(R.id.checkboxBeat).getVisibility());
		AdView banner = (AdView) drum.adViewContainer.getChildAt(0);
		assertEquals(Settings.get().getAdmobBannerId(), banner.getAdUnitId());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
