/*
 * Adds no fields or behaviour to Instance; only its runtime type differs.
 */
package com.seldelin.shared.calendar.provider.model;

public class SelectAccountInstance extends Instance {
	
	public SelectAccountInstance() {
	}
}
