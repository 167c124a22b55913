/* Stand-in for the SDK's real-name result: the game only names it in a callback it leaves empty. */
package com.u8.sdk.verify;

public class URealNameInfo {
}
