// Stand-in for Baidu's map SDK (not served by any registry): base type of what can be added to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
