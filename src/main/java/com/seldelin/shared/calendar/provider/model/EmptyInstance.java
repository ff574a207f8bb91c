/*
 * Subtype of Instance whose null timezone writeToParcel does not report.
 */
package com.seldelin.shared.calendar.provider.model;

public class EmptyInstance extends Instance {}
