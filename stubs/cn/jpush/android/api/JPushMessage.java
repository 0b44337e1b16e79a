// Stand-in for JPush (cn.jpush), which no registry serves: the result of an alias operation.
package cn.jpush.android.api;

public class JPushMessage {
}
