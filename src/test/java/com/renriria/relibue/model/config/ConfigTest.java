/*
 * Checks that Config.parse rejects JSON whose apptype is unknown or missing. It also checks that
 * DrumConfig.parse rejects a button without an index, and that a config holding only index 0
 * answers null for index 1.
 */
package com.renriria.relibue.model.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	@Test
	public void unknownOrMissingAppTypeFailsParse() {
		assertThrows(Config.ConfigException.class, () -> Config.parse(new JSONObject("{\"apptype\":\"PIANO\"}")));
		assertThrows(Config.ConfigException.class, () -> Config.parse(new JSONObject("{\"title\":\"Drums\"}")));
	}

	@Test
	public void drumButtonsNeedAnIndex() throws Exception {
		assertThrows(Config.ConfigException.class,
				() -> DrumConfig.parse(new JSONObject("{\"buttons\":[{\"soundAsset\":\"kick.wav\"}]}")));
		DrumConfig config = DrumConfig.parse(new JSONObject("{\"buttons\":[{\"index\":0}]}"));
		assertNull(config.getButton(1));
	}
}
