// Stand-in for the BeeCloud payment SDK's result type (cn.beecloud.async.BCResult): what a
// BCCallback receives.
package cn.beecloud.async;

public interface BCResult {
}
