/*
 * Drum machine configuration. parse builds an instance from JSON, taking an optional background,
 * beat asset, title and button array, and wraps any JSON error in a ConfigException. Each button
 * entry becomes a SoundButton keyed by its JSON index, and getButton looks buttons up by that key
 * rather than by list position. constructIntent hands the whole config to the drum machine
 * activity.
 */
package com.renriria.relibue.model.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.renriria.relibue.drum.DrumMachineActivity_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrumConfig extends Config implements Serializable {

    private String beatAsset;
    private List<SoundButton> buttons;

    private String title;

    public static DrumConfig parse (JSONObject json) throws Config.ConfigException {
        try {
            DrumConfig config = new DrumConfig();
            config.setAppType(AppType.DRUM);
            // optString with a null fallback leaves absent keys as null instead of an empty
            // string, which getBackgroundDrawable relies on to skip the resource lookup.
            config.setBackgroundRes(json.optString("backgroundRes", null));
            config.setBeatAsset(json.optString("beatAsset", null));
            JSONArray buttonsArray = json.optJSONArray("buttons");
            List<SoundButton> buttonsList = new ArrayList<>();
            // A missing "buttons" key yields an empty list, so getButtons is not null after parse.
            // Within an entry only "index" is required: getInt throws JSONException without it,
            // and that fails the whole parse.
            if (buttonsArray != null) {
                for (int i = 0; i < buttonsArray.length(); ++i) {
                    JSONObject btn = buttonsArray.getJSONObject(i);
                    SoundButton soundButton = new SoundButton(btn.getInt("index"),
                            btn.optString("imageRes", null),
                            btn.optString("soundAsset", null),
                            btn.optDouble("price", 0));
                    buttonsList.add(soundButton);
                }
            }
            config.setButtons(buttonsList);
            config.setTitle(json.optString("title", null));
            return config;
        } catch (JSONException e) {
            throw new ConfigException(e);
        }
    }

    protected DrumConfig() {

    }

    @Override
    public Intent constructIntent(Context context) {
        // The Intent is built through the activity's builder with this config attached.
        return DrumMachineActivity_.intent(context).config(this).get();
    }

    public String getBeatAsset() {
        return beatAsset;
    }

    protected void setBeatAsset(String beatAsset) {
        this.beatAsset = beatAsset;
    }

    public List<SoundButton> getButtons() {
        return buttons;
    }

    /**
     * Linear search by the JSON "index" value: with duplicate indexes the first in list order
     * wins, and an unknown index returns null.
     */
    public SoundButton getButton (int index) {
        for (SoundButton button : getButtons()) {
            if (button.getIndex() == index) {
                return button;
            }
        }
        return null;
    }

    protected void setButtons(List<SoundButton> buttons) {
        this.buttons = buttons;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static class SoundButton implements Serializable {
        private String imageRes;
        private String soundAsset;
        private int index;
        private double price;

        SoundButton(int index, String imageRes, String soundAsset, double price) {
            this.index = index;
            this.imageRes = imageRes;
            this.soundAsset = soundAsset;
            this.price = price;
        }

        public String getImageRes() {
            return imageRes;
        }

        public String getSoundAsset() {
            return soundAsset;
        }

        public int getIndex() {
            return index;
        }

        public Drawable getImageDrawable (Context context) {
            return getImageRes() != null ? context.getResources().getDrawable(context.getResources()
                .getIdentifier(getImageRes(), "drawable", context.getPackageName())) : null;
        }

        /**
         * The stored double is truncated toward zero, so a price of 2.99 reads as 2.
         */
        public int getPrice() {
            return (int) price;
        }
    }
}
