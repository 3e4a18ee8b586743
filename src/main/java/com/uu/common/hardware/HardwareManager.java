/*
 * Holds the shared ProviderFactory; the private constructor blocks instantiation from outside.
 */
package com.uu.common.hardware;

public class HardwareManager {

	ProviderFactory providerFactory = ProviderFactory.getInstance();

	private HardwareManager() {

	}

}
