// Stand-in for the Appnext SDK's base class of the config record com.appnext.base.a.b.c_2 (in src/main/java): c_2 needs only its no-argument constructor.
package com.appnext.base.a.b;

public class d_2 {
}
