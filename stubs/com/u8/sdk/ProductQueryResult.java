/* Stand-in for the SDK's product query result: the game only names it in a callback it leaves empty. */
package com.u8.sdk;

public class ProductQueryResult {
}
