// Thin adapter over loopj ResponseHandlerInterface (obfuscated name g in the app's code).
package com.a.a.a;

import com.loopj.android.http.ResponseHandlerInterface;

public interface g extends ResponseHandlerInterface {
}
