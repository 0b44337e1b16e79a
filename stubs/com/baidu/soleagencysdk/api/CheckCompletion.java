// Stand-in for the Baidu SoleAgencySDK (com.baidu.soleagencysdk), which no registry serves.
package com.baidu.soleagencysdk.api;

public interface CheckCompletion {
    void checkDidComplete();
}
