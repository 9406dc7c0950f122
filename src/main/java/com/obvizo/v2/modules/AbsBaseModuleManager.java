package com.obvizo.v2.modules;

import com.obvizo.v2.core.common.utils.GBLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the managers of the optional modules (ads, stats providers, commerce, geolocation,
 * classic v3 users). A module is a separate part of the app reached through its bridge, a class
 * named by {@link #getBridgeClassName()} and loaded by name, so the core compiles and runs
 * whether the module is built in or not. The module is activated when its bridge is present and
 * the settings do not leave it off.
 *
 * @param <T> the interface the module's bridge implements
 */
public abstract class AbsBaseModuleManager<T> {

	private static final String TAG = "AbsBaseModuleManager";

	private T mBridgeImplementation;
	private boolean mBridgeLookedUp = false;

	/**
	 * Name of the module, for the logs.
	 */
	public abstract String getModuleName();

	/**
	 * Fully qualified name of the module's bridge class.
	 */
	public abstract String getBridgeClassName();

	/**
	 * Whether the settings ask for the module. Modules that have no switch in the settings are
	 * always asked for.
	 */
	protected boolean isEnabledInSettings() {
		return true;
	}

	public boolean isModuleActivated() {
		// The settings are checked first, so a module switched off there never loads its bridge
		// class.
		return isEnabledInSettings() && getBridgeImplementation() != null;
	}

	/**
	 * The module's bridge, made once on first use; null when the module is not built in.
	 */
	@SuppressWarnings("unchecked")
	public synchronized T getBridgeImplementation() {
		if (!mBridgeLookedUp) {
			// Set before the lookup, so a missing or failing bridge is tried once only and then
			// stays null.
			mBridgeLookedUp = true;
			String className = getBridgeClassName();
			if (className != null) {
				try {
					Class<?> bridgeClass = Class.forName(className);
					// The cast to T is unchecked; a bridge of the wrong type fails only later,
					// where T is used.
					mBridgeImplementation = (T) instantiate(bridgeClass);
					GBLog.i(TAG, "Module " + getModuleName() + " is present");
				} catch (ClassNotFoundException e) {
					// A missing class is the normal case of a build without the module, hence an
					// info log.
					GBLog.i(TAG, "Module " + getModuleName() + " is not part of this build");
				} catch (Exception e) {
					GBLog.e(TAG, "Module " + getModuleName() + " could not be started", e);
				}
			}
		}
		return mBridgeImplementation;
	}

	/**
	 * A Kotlin object bridge is its INSTANCE; any other bridge class is built with its no-argument
	 * constructor.
	 */
	private static Object instantiate(Class<?> bridgeClass) throws Exception {
		try {
			Field instanceField = bridgeClass.getField("INSTANCE");
			// A field not static, or of another type, falls through to the constructor below.
			if (Modifier.isStatic(instanceField.getModifiers()) && bridgeClass.isAssignableFrom(instanceField.getType())) {
				return instanceField.get(null);
			}
		} catch (NoSuchFieldException e) {
			// Not an object: built below.
		}
		// getDeclaredConstructor also finds a private constructor, but newInstance then throws
		// IllegalAccessException.
		return bridgeClass.getDeclaredConstructor().newInstance();
	}
}
