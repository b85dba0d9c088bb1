/*
 * Callback told that a step changed, with its start and end step numbers.
 */
package com.evrotec.drivertraining.utility;

public interface IStepNotify {

	public void OnStepChanged(int start_step, int end_step);
}
