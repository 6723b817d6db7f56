package com.yq.fm.sdk.inter;

/**
 *  * Base interface class
 *
 */
public interface IPlugin {

	/**
	 * Methods are queried by plain string name, so renaming a method means updating these queries.
	 */
	boolean isSupportMethod(String methodName);

}
