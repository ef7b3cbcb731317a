/*
 * Looks up Android resource ids by name through reflection on the generated R inner classes of the
 * host package, so this code can reach resources without compiling against that R. A lazily
 * created instance resolves the inner classes once in its constructor and stores them in static
 * fields. The getters then read a named static int or int[] field. They return -1 or null when the
 * name is absent, and they throw when the inner class itself was never found.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.util.Log;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

public class ResourceHelper {

	/**
	 * Inner classes such as R$layout, resolved in the constructor; each is null when that class
	 * does not exist.
	 */
	private static Class<?> mLayout;
	private static Class<?> mDrawable;
	private static Class<?> mID;
	private static Class<?> mAttr;
	private static Class<?> mString;
	private static Class<?> mArray;
	private static Class<?> mPlurals;
	private static Class<?> mStyle;
	private static Class<?> mStyleable;
	private static Class<?> mDimen;
	private static Class<?> mColor;
	private static Class<?> mAnim;
	private static Class<?> mXml;
	private static ResourceHelper mResource;
	
	/**
	 * The package that was first requested, kept for error messages even when the fallback package
	 * is in use.
	 */
	private String mPackagename = null;

	public ResourceHelper() {
		String packageName = RongXinApplicationContext.getPackageName();
		this.mPackagename = packageName;
		mLayout = initCalss(packageName, "layout");
		// If the host package has no R$layout, every lookup switches to a hard-coded fallback
		// package, and R$layout is then resolved again from it.
		if (mLayout == null) {
			packageName = "cn.com.xinwangcrm.projectk.act";
		}
		mLayout = initCalss(packageName, "layout");
		mDrawable = initCalss(packageName, "drawable");
		mID = initCalss(packageName, "id");
		mString = initCalss(packageName, "string");
		mAttr = initCalss(packageName, "attr");
		mArray = initCalss(packageName, "array");
		mPlurals = initCalss(packageName, "plurals");
		mStyle = initCalss(packageName, "style");
		mStyleable = initCalss(packageName, "styleable");
		mDimen = initCalss(packageName, "dimen");
		mColor = initCalss(packageName, "color");
		mAnim = initCalss(packageName, "anim");
		mXml = initCalss(packageName, "xml");
	}
    
	/**
	 * Creates the shared instance on the first call, without locking; later calls return the same
	 * instance.
	 */
	public static ResourceHelper getInstance() {
		if (mResource == null) {
			mResource = new ResourceHelper();
		}
		return mResource;
	}
	/**
	 * Returns null instead of throwing when the R inner class is absent, so the matching getters
	 * throw later.
	 */
	private Class<?> initCalss(String packageName, String className) {
		try {
			Class<?> cls = Class.forName(packageName + ".R$" + className);

			return cls;
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private int[] getResourceIds(Class<?> resClass, String field) {
		if (resClass == null) {
			throw new IllegalArgumentException(
					"ResClass is not initialized. Please make sure you have added neccessary resources. Also make sure you have "
							+ mPackagename + ".R$* configured in obfuscation. field=" + field);
		}
		int[] res = null;
		try {
			// R fields are static, so the argument passed to get is ignored; any failure is logged
			// and leaves null.
			res = (int[]) resClass.getField(field).get(field);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("ResourceHelper",
					"Error getting resource. Make sure you have copied all resources (res/) from SDK to your project.");
		}
		return res;
	}
	private int getResourceId(Class<?> resClass, String field) {
		if (resClass == null) {
			throw new IllegalArgumentException(
					"ResClass is not initialized. Please make sure you have added neccessary resources. Also make sure you have "
							+ mPackagename + ".R$* configured in obfuscation. field=" + field);
		}
		int id = -1;
		try {
			// A static read as above; a missing or non-int field leaves the default of -1.
			id = resClass.getField(field).getInt(field);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("ResourceHelper",
					"Error getting resource. Make sure you have copied all resources (res/) from SDK to your project.");
		}
		return id;
	}

	public int getDrawableId(String field) {
		return getResourceId(mDrawable, field);
	}

	public int getLayoutId(String field) {
		return getResourceId(mLayout, field);
	}

	public int getId(String field) {
		return getResourceId(mID, field);
	}

	public int getStringId(String field) {
		return getResourceId(mString, field);
	}

	public int[] getAttrId(String field) {
		// Wraps a single attribute id in an array, or returns null when the lookup gave -1.
		int id = getResourceId(mAttr, field);
		return id == -1 ? null : new int[] { id };
	}

	public int getArrayId(String field) {
		return getResourceId(mArray, field);
	}

	public int getPluralsId(String field) {
		return getResourceId(mPlurals, field);
	}

	/**
	 * Styleable entries are int arrays, so this goes through getResourceIds and can return null.
	 */
	public int[] getStyleableId(String field) {
		return getResourceIds(mStyleable, field);
	}
	
	public int getStyleId(String field) {
		return getResourceId(mStyle, field);
	}
	public int getDimenId(String field) {
		return getResourceId(mDimen, field);
	}
	public int getColorId(String field) {
		return getResourceId(mColor, field);
	}
	public int getAnimId(String field) {
		return getResourceId(mAnim, field);
	}
	
	public int getXmlId(String field) {
		return getResourceId(mXml, field);
	}
}
