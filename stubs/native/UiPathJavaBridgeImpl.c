/*
 * Stand-in for the native library of the outside automation client, which cannot be had.
 * It implements only the native methods that ZenvaRo.UiPathBridgeImpl calls:
 *  - start(): a plain stand-in; the connection to the automation client is not rebuilt.
 *  - the window handle calls, for real, through JAWT (X11 drawables here).
 *  - the selector tag store that the client keeps natively: save, read, remove and match.
 *    The eight strings carry no fuzzy setting and the client's fuzzy matching is not rebuilt,
 *    so hasFuzzyAttributes is always false.
 * Built by the Maven build with gcc into target/UiPathJavaBridgeImplV8_x64.dll (an ELF object).
 */
#include <stdlib.h>
#include <stdint.h>
#include <string.h>
#include <jni.h>
#include <jawt_md.h>

#define TAG_ATTRIBUTES 8

static const char *attributeNames[TAG_ATTRIBUTES] = {
    "role", "name", "virtname", "headerrow", "headercol", "classname", "state", "accContextClassName"
};

typedef struct {
    char *values[TAG_ATTRIBUTES];
} Tag;

static char *copyString(JNIEnv *env, jstring s)
{
    const char *chars;
    char *copy;
    if (s == NULL)
        return NULL;
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* '*' matches any run, '?' one character (a whole UTF-8 sequence) */
static const char *nextChar(const char *s)
{
    s++;
    while ((*s & 0xC0) == 0x80)
        s++;
    return s;
}

static int wildcardMatch(const char *value, const char *pattern)
{
    const char *starPattern = NULL, *starValue = NULL;
    while (*value) {
        if (*pattern == '*') {
            starPattern = ++pattern;
            starValue = value;
        } else if (*pattern == '?') {
            pattern++;
            value = nextChar(value);
        } else if (*pattern == *value) {
            pattern++;
            value++;
        } else if (starPattern != NULL) {
            pattern = starPattern;
            value = starValue = nextChar(starValue);
        } else {
            return 0;
        }
    }
    while (*pattern == '*')
        pattern++;
    return *pattern == '\0';
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathBridgeImpl_start(JNIEnv *env, jobject self)
{
    /* plain stand-in: there is no automation client to connect to */
}

JNIEXPORT jint JNICALL Java_ZenvaRo_UiPathBridgeImpl_jawtGetNativeWindowHandleFromComponent(
    JNIEnv *env, jobject self, jobject component)
{
    JAWT awt;
    JAWT_DrawingSurface *ds;
    JAWT_DrawingSurfaceInfo *dsi;
    jint handle = 0;
    jclass componentClass;
    jmethodID isLightweight;

    if (component == NULL)
        return 0;
    /* JAWT crashes the JVM on a lightweight component */
    componentClass = (*env)->FindClass(env, "java/awt/Component");
    isLightweight = (*env)->GetMethodID(env, componentClass, "isLightweight", "()Z");
    if ((*env)->CallBooleanMethod(env, component, isLightweight))
        return 0;

    awt.version = JAWT_VERSION_9;
    if (JAWT_GetAWT(env, &awt) == JNI_FALSE)
        return 0;
    ds = awt.GetDrawingSurface(env, component);
    if (ds == NULL)
        return 0;
    if ((ds->Lock(ds) & JAWT_LOCK_ERROR) == 0) {
        dsi = ds->GetDrawingSurfaceInfo(ds);
        if (dsi != NULL) {
            handle = (jint)((JAWT_X11DrawingSurfaceInfo *)dsi->platformInfo)->drawable;
            ds->FreeDrawingSurfaceInfo(dsi);
        }
        ds->Unlock(ds);
    }
    awt.FreeDrawingSurface(ds);
    return handle;
}

JNIEXPORT jobject JNICALL Java_ZenvaRo_UiPathBridgeImpl_jawtGetComponentFromNativeWindowHandle(
    JNIEnv *env, jobject self, jint nativeWindowHandle)
{
    JAWT awt;
    jobject component;

    awt.version = JAWT_VERSION_9;
    if (JAWT_GetAWT(env, &awt) == JNI_FALSE)
        return NULL;
    component = awt.GetComponent(env, (void *)(unsigned long)(unsigned int)nativeWindowHandle);
    /* an unknown handle makes JAWT throw: answer null instead */
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return component;
}

JNIEXPORT jlong JNICALL Java_ZenvaRo_UiPathBridgeImpl_saveTagAttributes(JNIEnv *env, jobject self,
    jstring role, jstring name, jstring virtname, jstring headerrow, jstring headercol,
    jstring classname, jstring state, jstring accContextClassName)
{
    jstring values[TAG_ATTRIBUTES] = { role, name, virtname, headerrow, headercol, classname, state,
                                       accContextClassName };
    Tag *tag = (Tag *)calloc(1, sizeof(Tag));
    int i;
    for (i = 0; i < TAG_ATTRIBUTES; i++)
        tag->values[i] = copyString(env, values[i]);
    return (jlong)(intptr_t)tag;
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathBridgeImpl_removeTagAttributes(JNIEnv *env, jobject self,
    jlong tagId)
{
    Tag *tag = (Tag *)(intptr_t)tagId;
    int i;
    if (tag == NULL)
        return;
    for (i = 0; i < TAG_ATTRIBUTES; i++)
        free(tag->values[i]);
    free(tag);
}

JNIEXPORT jstring JNICALL Java_ZenvaRo_UiPathBridgeImpl_getAttributeValue(JNIEnv *env, jobject self,
    jlong tagId, jstring attributeName)
{
    Tag *tag = (Tag *)(intptr_t)tagId;
    const char *wanted;
    jstring result = NULL;
    int i;
    if (tag == NULL || attributeName == NULL)
        return NULL;
    wanted = (*env)->GetStringUTFChars(env, attributeName, NULL);
    for (i = 0; i < TAG_ATTRIBUTES; i++) {
        if (strcmp(wanted, attributeNames[i]) == 0) {
            if (tag->values[i] != NULL)
                result = (*env)->NewStringUTF(env, tag->values[i]);
            break;
        }
    }
    (*env)->ReleaseStringUTFChars(env, attributeName, wanted);
    return result;
}

JNIEXPORT jobject JNICALL Java_ZenvaRo_UiPathBridgeImpl_nativeMatchesTag(JNIEnv *env, jobject self,
    jlong tagId, jstring role, jstring name, jstring virtname, jstring headerrow, jstring headercol,
    jstring classname, jstring state, jstring accContextClassName)
{
    jstring candidates[TAG_ATTRIBUTES] = { role, name, virtname, headerrow, headercol, classname, state,
                                           accContextClassName };
    Tag *tag = (Tag *)(intptr_t)tagId;
    jclass resultClass = (*env)->FindClass(env, "ZenvaRo/MatchingResult");
    jobject result;
    int success = tag != NULL;
    int i;

    if (resultClass == NULL)
        return NULL;
    result = (*env)->NewObject(env, resultClass, (*env)->GetMethodID(env, resultClass, "<init>", "()V"));
    for (i = 0; success && i < TAG_ATTRIBUTES; i++) {
        char *candidate;
        if (tag->values[i] == NULL)
            continue;
        /* a null candidate counts as "" */
        candidate = candidates[i] != NULL ? copyString(env, candidates[i]) : strdup("");
        success = strcmp(candidate, tag->values[i]) == 0 || wildcardMatch(candidate, tag->values[i]);
        free(candidate);
    }
    (*env)->SetBooleanField(env, result, (*env)->GetFieldID(env, resultClass, "success", "Z"),
                            success ? JNI_TRUE : JNI_FALSE);
    (*env)->SetDoubleField(env, result, (*env)->GetFieldID(env, resultClass, "matchingScore", "D"),
                           success ? 1.0 : 0.0);
    return result;
}

JNIEXPORT jboolean JNICALL Java_ZenvaRo_UiPathBridgeImpl_hasFuzzyAttributes(JNIEnv *env, jobject self,
    jlong tagId)
{
    return JNI_FALSE;
}
