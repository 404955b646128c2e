// Stand-in for RongCloud IMLib's CSCustomServiceInfo (customer-service visitor details; none are kept).
package io.rong.imlib.model;

public class CSCustomServiceInfo {
}
