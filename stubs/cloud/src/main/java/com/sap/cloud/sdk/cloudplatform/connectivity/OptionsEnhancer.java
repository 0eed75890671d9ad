// Stand-in for OptionsEnhancer of the cloud SDK: one typed option of a service-binding destination lookup;
// options are told apart by their class.
package com.sap.cloud.sdk.cloudplatform.connectivity;

public interface OptionsEnhancer<T> {

	T getValue();
}
