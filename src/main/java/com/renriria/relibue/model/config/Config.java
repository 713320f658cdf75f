/*
 * Base type for app configurations read from JSON. parse reads the "apptype" name, loads the
 * matching subclass by class name and calls that subclass's static parse(JSONObject) through
 * reflection, so each subclass must declare such a method. Subclasses fill the shared app type and
 * background resource name through the protected setters and supply the Intent that launches them.
 * Every parse or reflection failure reaches callers as a ConfigException.
 */
package com.renriria.relibue.model.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Config implements Serializable {

    private AppType appType;
    private String backgroundRes;

    public static Config parse (JSONObject json) throws Config.ConfigException {
        try {
            // The value must match a constant name exactly: "DRUM" selects DrumConfig, while
            // "drum" makes valueOf throw IllegalArgumentException, which the catch below turns
            // into a ConfigException.
            AppType appType = AppType.valueOf(json.getString("apptype"));
            Class<?> clazz = null;
            switch (appType) {
                case DRUM:
                    clazz = Class.forName("com.renriria.relibue.model.config.DrumConfig");
                    break;
                case FRAMES:
                    clazz = Class.forName("com.renriria.relibue.model.config.FramesConfig");
                    break;
                case WALLPAPERS:
                    clazz = Class.forName("com.renriria.relibue.model.config.WallpapersConfig");
                    break;
            }

            // invoke gets a null receiver because parse is static; a ConfigException thrown inside
            // the subclass arrives wrapped in InvocationTargetException and is wrapped once more
            // below.
            Method m = clazz.getMethod("parse", JSONObject.class);
            return (Config) m.invoke(null, json);
        } catch (JSONException | IllegalArgumentException
                 | ClassNotFoundException | NoSuchMethodException
                 | IllegalAccessException | InvocationTargetException e) {
            throw new Config.ConfigException(e);
        }
    }

    protected Config () {

    }

    public AppType getAppType () {
        return appType;
    }

    public String getBackgroundRes () {
        return backgroundRes;
    }

    protected void setAppType (AppType appType) {
        this.appType = appType;
    }

    protected void setBackgroundRes (String backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * Resolves the stored name as a drawable in the app's own package; with no name set it returns
     * null without touching resources.
     */
    public Drawable getBackgroundDrawable (Context context) {
        return getBackgroundRes() == null ? null :
                context.getResources().getDrawable(context.getResources()
                        .getIdentifier(getBackgroundRes(), "drawable", context.getPackageName()));
    }

    /**
     * Each subclass returns the Intent that opens its own screen with itself as the configuration.
     */
    public abstract Intent constructIntent (Context context);

    public enum AppType {
        WALLPAPERS, DRUM, FRAMES
    }

    public static class ConfigException extends Exception {

        public ConfigException (Throwable throwable) {
            super(throwable);
        }

        public ConfigException () {
        }

        public ConfigException (String detailMessage) {
            super(detailMessage);
        }

        public ConfigException (String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
