/*
 * Plain holder for one cell tower's identifiers, used to build a location lookup request.
 */
package com.mt.airad;

final class CellTowerInfo
{
	protected String mobileCountryCode;
	protected String mobileNetworkCode;
	protected int locationAreaCode;
	protected int cellId;
	protected String radioType;
}
