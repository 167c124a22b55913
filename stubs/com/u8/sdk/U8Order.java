/* Stand-in for the SDK's order type: the game only names it in a callback it leaves empty. */
package com.u8.sdk;

public class U8Order {
}
