/* The package names CatFaceMyNDK.getPackages() returns to the splash's check. */
#include <jni.h>

static const char *packages[] = {"com.telmelix.cat.face.editor"};

JNIEXPORT jobjectArray JNICALL
Java_com_telmelix_cat_face_editor_CatFaceMyNDK_getPackages(JNIEnv *env, jobject thiz)
{
    jsize count = sizeof(packages) / sizeof(packages[0]);
    jobjectArray result = (*env)->NewObjectArray(env, count,
            (*env)->FindClass(env, "java/lang/String"), NULL);
    for (jsize i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, packages[i]));
    }
    return result;
}
