// Stand-in for the UT analytics SDK's IUTRequestAuthentication: the type UTAnalytics.setRequestAuthentication takes.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
}
