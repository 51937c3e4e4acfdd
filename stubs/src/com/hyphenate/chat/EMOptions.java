// Stand-in for the Hyphenate chat SDK's EMOptions: the options given to EMClient.init (none are used here).
package com.hyphenate.chat;

public class EMOptions {
}
