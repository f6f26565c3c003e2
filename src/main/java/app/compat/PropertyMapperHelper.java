/*
 * Static wrappers for the PropertyMapper registrations used in view inspection, plus one Window
 * call and a factory for the exception that companions throw. Each map method registers a fixed
 * attribute name against the caller's resource id and returns the integer property id the mapper
 * assigns. The caller must keep that id to write the property's value later. Tint and tint-mode
 * attributes go through mapObject, the size attributes through mapInt, and autoSizeTextType
 * through mapIntEnum.
 */
package app.compat;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

/**
 * Holds only static methods and is never instantiated.
 */
public abstract class PropertyMapperHelper {
    /**
     * resourceId is the attribute's resource id. The returned id is needed when reading this
     * property back.
     */
    public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapInt("autoSizeStepGranularity", resourceId);
    }

    public static int mapButtonTint(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("buttonTint", resourceId);
    }

    public static int mapButtonTintMode(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("buttonTintMode", resourceId);
    }

    public static int mapCheckMarkTint(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("checkMarkTint", resourceId);
    }

    public static int mapBackgroundTint(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("backgroundTint", resourceId);
    }

    /**
     * mapperFunc turns the stored int value into the enum's display name during inspection.
     */
    public static int mapAutoSizeTextType(PropertyMapper propertyMapper, int resourceId, IntFunction mapperFunc) {
        return propertyMapper.mapIntEnum("autoSizeTextType", resourceId, mapperFunc);
    }

    /**
     * Inspection companions throw this from readProperties when mapProperties has not been called
     * first.
     */
    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * Window.setStatusBarContrastEnforced exists only from API 29, so callers must check the SDK
     * level before calling this.
     */
    public static void disableStatusBarContrastEnforcement(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("backgroundTintMode", resourceId);
    }

    public static int mapCheckMarkTintMode(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("checkMarkTintMode", resourceId);
    }

    public static int mapTint(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("tint", resourceId);
    }

    public static int mapTintMode(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("tintMode", resourceId);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("drawableTint", resourceId);
    }

    public static int mapDrawableTintMode(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapObject("drawableTintMode", resourceId);
    }

    /**
     * The text-size bounds are registered as plain ints, like the step granularity.
     */
    public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", resourceId);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int resourceId) {
        return propertyMapper.mapInt("autoSizeMinTextSize", resourceId);
    }
}
