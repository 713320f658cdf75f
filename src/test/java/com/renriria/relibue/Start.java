package com.renriria.relibue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.renriria.relibue.base.R;
import com.renriria.relibue.drum.DrumMachineActivity_;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

// The app's start in Robolectric, its host: see README.md (the default test run leaves it out).
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		MainActivity main = AppStart.start();
		DrumMachineActivity_ drum = AppStart.openNext(main, DrumMachineActivity_.class).get();
		System.out.println("opened: " + drum.getClass().getName());
		System.out.println("title: " + ((TextView) drum.findViewById(R.id.titleView)).getText());
		ViewGroup pads = drum.findViewById(R.id.drumView);
		System.out.println("pads: " + pads.getChildCount());
		View beat = drum.findViewById(R.id.checkboxBeat);
		System.out.println("beat switch: " + (beat.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		ViewGroup ads = drum.findViewById(R.id.adViewContainer);
		// The banner is expected as the container's first child; any other view there fails the
		// cast.
		AdView banner = (AdView) ads.getChildAt(0);
		System.out.println("banner ad: " + banner.getAdUnitId() + (banner.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		// start() returns the server already running rather than making another. The poll waits up
		// to 5 seconds and prints null if no stat arrives.
		String stat = StandInServer.start().stats.poll(5, TimeUnit.SECONDS);
		System.out.println("stat sent: " + stat);
	}
}
