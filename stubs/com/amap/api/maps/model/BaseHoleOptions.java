// Stand-in for AMap's BaseHoleOptions: common type of the holes a circle can have.
package com.amap.api.maps.model;

public abstract class BaseHoleOptions {
}
