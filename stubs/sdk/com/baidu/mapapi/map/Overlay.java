// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

public class Overlay {
	private final OverlayOptions options;
	Overlay(OverlayOptions o) { options = o; }
	public OverlayOptions getOptions() { return options; }
}
