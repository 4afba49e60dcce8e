/*
 * Stand-in for the vendor's native encryption library ep_ip_cnx_hdl, which cannot be had here.
 * It implements the one call the converter makes, CnxStatic.encryptfile: the text is written to
 * the named file, each byte enciphered with a simple reversible transform of this stand-in's own
 * (XOR with a key that steps with the position, never 0). It is no real protection.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_altera_ipbu_cnx2hdl_CnxStatic_encryptfile(JNIEnv *env, jclass cls,
                                                                      jstring text, jstring fileName)
{
    const char *szName = (*env)->GetStringUTFChars(env, fileName, NULL);
    FILE *out = fopen(szName, "wb");
    (*env)->ReleaseStringUTFChars(env, fileName, szName);
    if (out == NULL)
        return 0;

    const char *szText = (*env)->GetStringUTFChars(env, text, NULL);
    jsize nLength = (*env)->GetStringUTFLength(env, text);
    jint nWritten = 0;
    for (jsize i = 0; i < nLength; i++)
    {
        unsigned char key = (unsigned char)(0xA5 + i % 64);
        if (fputc((unsigned char)szText[i] ^ key, out) == EOF)
            break;
        nWritten++;
    }
    (*env)->ReleaseStringUTFChars(env, text, szText);
    if (fclose(out) != 0)
        return 0;
    return nWritten;
}
