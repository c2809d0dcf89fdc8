/* Stand-in for libgame.so, the engine's and the game's native code, which is not rebuilt here:
   GameActivity's four natives, each printing its own name. */
#include <jni.h>
#include <stdio.h>

#define NATIVE(name) JNIEXPORT void JNICALL Java_net_zaltetia_fkct_mm_GameActivity_##name(JNIEnv *env, jobject self) \
	{ fprintf(stderr, "%s\n", #name); fflush(stderr); }

NATIVE(updateFullversionOK)
NATIVE(buy50OK)
NATIVE(buy125OK)
NATIVE(buy250OK)
