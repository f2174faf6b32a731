/*
 * Stand-in for the native library FloatingWorld that SmartDialTW loads. It holds only the four
 * calls the app makes: fRead and fWrite do the file work for real; getCode (the licence key) and
 * getString2 (a hidden string) refuse with null, so the licence and the PayPal activation stay
 * locked. Built by the pom with gcc for this machine and put on java.library.path.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

/* Returns the file's text, or null when it cannot be read. */
JNIEXPORT jstring JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_fRead(JNIEnv *env, jclass cls, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return NULL;
    size_t cap = 4096, len = 0, n;
    char *buf = malloc(cap + 1);
    while ((n = fread(buf + len, 1, cap - len, f)) > 0) {
        len += n;
        if (len == cap) { cap *= 2; buf = realloc(buf, cap + 1); }
    }
    fclose(f);
    buf[len] = 0;
    jstring text = (*env)->NewStringUTF(env, buf);
    free(buf);
    return text;
}

/* Writes content as the whole file; the length argument is not needed for that. Returns the
 * number of bytes written, or -1 when the file cannot be opened. */
JNIEXPORT jint JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_fWrite(JNIEnv *env, jclass cls, jstring path, jstring content, jlong length)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return -1;
    const char *c = (*env)->GetStringUTFChars(env, content, NULL);
    size_t n = 0;
    while (c[n]) n++;
    size_t written = fwrite(c, 1, n, f);
    (*env)->ReleaseStringUTFChars(env, content, c);
    fclose(f);
    return (jint) written;
}

/* The licence key: the stand-in has none. */
JNIEXPORT jstring JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_getCode(JNIEnv *env, jclass cls, jstring phone, jstring extra, jobject context, jint target)
{
    return NULL;
}

/* A hidden string of the library: the stand-in holds none. */
JNIEXPORT jstring JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_getString2(JNIEnv *env, jclass cls, jint key)
{
    return NULL;
}
