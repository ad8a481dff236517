/*
 * Stand-in for the PhotoProcessing native image library (org.fossasia.phimpme.editor.filter),
 * written for this project. It implements the JNI side of PhotoProcessing.applyEffect:
 * each listed effect is computed per pixel at full strength, then blended with the original
 * by value/100. Pixels are Android ARGB ints (0xAARRGGBB); alpha is kept.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int npi_clamp(float v)
{
    if (v <= 0.0f) {
        return 0;
    }
    if (v >= 255.0f) {
        return 255;
    }
    return (int) (v + 0.5f);
}

/* Luminance (Rec. 601 weights), 0..255. */
static int npi_luma(int r, int g, int b)
{
    return (77 * r + 150 * g + 29 * b + 128) >> 8;
}

/* Builds the luminance equalisation map over the whole image; returns 0 if it is flat. */
static int npi_hist_map(const jint *px, long n, int map[256])
{
    long hist[256];
    long cdf = 0;
    long cdf_min = -1;
    long i;
    int v;

    memset(hist, 0, sizeof(hist));
    for (i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        hist[npi_luma((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff)]++;
    }
    for (v = 0; v < 256; v++) {
        if (hist[v] != 0 && cdf_min < 0) {
            cdf_min = hist[v];
        }
        cdf += hist[v];
        if (cdf_min < 0 || n == cdf_min) {
            map[v] = v;
        } else {
            map[v] = (int) (((double) (cdf - cdf_min) * 255.0) / (double) (n - cdf_min) + 0.5);
        }
    }
    return cdf_min >= 0 && n != cdf_min;
}

/* Full-strength effect for one pixel: reads r, g, b and writes the result into o[3]. */
static void npi_effect(int effect, int r, int g, int b, const int *hmap, int o[3])
{
    float fr = (float) r, fg = (float) g, fb = (float) b;
    int y = npi_luma(r, g, b);
    float fy = (float) y;

    switch (effect) {
    case 201: /* sajuno: warm golden tone */
        o[0] = npi_clamp(fr * 1.12f + 18.0f);
        o[1] = npi_clamp(fg * 1.02f + 6.0f);
        o[2] = npi_clamp(fb * 0.80f);
        break;
    case 202: /* manglow: magenta glow (screen with magenta, green damped) */
        o[0] = npi_clamp(fr + (255.0f - fr) * 0.35f);
        o[1] = npi_clamp(fg * 0.85f);
        o[2] = npi_clamp(fb + (255.0f - fb) * 0.30f);
        break;
    case 203: /* palacia: soft pastel (half desaturated, lifted toward a pinkish white) */
        o[0] = npi_clamp(((fr + fy) * 0.5f) * 0.70f + 255.0f * 0.30f);
        o[1] = npi_clamp(((fg + fy) * 0.5f) * 0.70f + 235.0f * 0.30f);
        o[2] = npi_clamp(((fb + fy) * 0.5f) * 0.70f + 245.0f * 0.30f);
        break;
    case 204: /* anax: strong contrast around mid grey */
        o[0] = npi_clamp((fr - 128.0f) * 1.7f + 128.0f);
        o[1] = npi_clamp((fg - 128.0f) * 1.7f + 128.0f);
        o[2] = npi_clamp((fb - 128.0f) * 1.7f + 128.0f);
        break;
    case 205: /* sepia: classic sepia matrix */
        o[0] = npi_clamp(fr * 0.393f + fg * 0.769f + fb * 0.189f);
        o[1] = npi_clamp(fr * 0.349f + fg * 0.686f + fb * 0.168f);
        o[2] = npi_clamp(fr * 0.272f + fg * 0.534f + fb * 0.131f);
        break;
    case 206: /* cyano: cyanotype, luminance mapped from Prussian blue to pale cyan */
        o[0] = npi_clamp(16.0f + (225.0f - 16.0f) * fy / 255.0f);
        o[1] = npi_clamp(50.0f + (245.0f - 50.0f) * fy / 255.0f);
        o[2] = npi_clamp(110.0f + (255.0f - 110.0f) * fy / 255.0f);
        break;
    case 207: /* b/w: luminance grey */
        o[0] = o[1] = o[2] = y;
        break;
    case 208: /* ansel: high-contrast black and white */
        o[0] = o[1] = o[2] = npi_clamp((fy - 128.0f) * 2.0f + 128.0f);
        break;
    case 210: /* hist equai: equalised luminance, chroma kept by shifting all channels */
        {
            float d = (float) (hmap[y] - y);
            o[0] = npi_clamp(fr + d);
            o[1] = npi_clamp(fg + d);
            o[2] = npi_clamp(fb + d);
        }
        break;
    case 213: /* green boost */
        o[0] = r;
        o[1] = npi_clamp(fg * 1.25f + 30.0f);
        o[2] = b;
        break;
    case 214: /* boost red */
        o[0] = npi_clamp(fr * 1.25f + 30.0f);
        o[1] = g;
        o[2] = b;
        break;
    case 215: /* blue boost */
        o[0] = r;
        o[1] = g;
        o[2] = npi_clamp(fb * 1.25f + 30.0f);
        break;
    case 216: /* colour enhance: saturation raised */
        o[0] = npi_clamp(fy + (fr - fy) * 1.7f);
        o[1] = npi_clamp(fy + (fg - fy) * 1.7f);
        o[2] = npi_clamp(fy + (fb - fy) * 1.7f);
        break;
    case 217: /* cyanisation: red lowered, leaving a cyan cast */
        o[0] = npi_clamp(fr * 0.45f);
        o[1] = g;
        o[2] = b;
        break;
    case 218: /* fade: contrast lowered toward mid grey, slightly lifted blacks */
        o[0] = npi_clamp((fr - 128.0f) * 0.55f + 136.0f);
        o[1] = npi_clamp((fg - 128.0f) * 0.55f + 136.0f);
        o[2] = npi_clamp((fb - 128.0f) * 0.55f + 136.0f);
        break;
    case 222: /* violet tone: 35% mix toward blue-violet */
        o[0] = npi_clamp(fr * 0.65f + 138.0f * 0.35f);
        o[1] = npi_clamp(fg * 0.65f + 43.0f * 0.35f);
        o[2] = npi_clamp(fb * 0.65f + 226.0f * 0.35f);
        break;
    case 223: /* yellow enhance: red and green lifted toward yellow, blue reduced */
        o[0] = npi_clamp(fr + (255.0f - fr) * 0.25f);
        o[1] = npi_clamp(fg + (255.0f - fg) * 0.30f);
        o[2] = npi_clamp(fb * 0.70f);
        break;
    default:
        o[0] = r;
        o[1] = g;
        o[2] = b;
        break;
    }
}

/* Applies the effect in place to n pixels with strength value (0..100). */
static void npi_apply(jint *px, long n, int effect, int value)
{
    int hmap[256];
    long i;
    int v;

    v = value < 0 ? 0 : (value > 100 ? 100 : value);
    if (v == 0) {
        return;
    }
    if (effect == 210 && !npi_hist_map(px, n, hmap)) {
        return;
    }
    for (i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        unsigned int a = p & 0xff000000u;
        int r = (int) ((p >> 16) & 0xff);
        int g = (int) ((p >> 8) & 0xff);
        int b = (int) (p & 0xff);
        int o[3];

        npi_effect(effect, r, g, b, hmap, o);
        r = (r * (100 - v) + o[0] * v + 50) / 100;
        g = (g * (100 - v) + o[1] * v + 50) / 100;
        b = (b * (100 - v) + o[2] * v + 50) / 100;
        px[i] = (jint) (a | ((unsigned int) r << 16) | ((unsigned int) g << 8) | (unsigned int) b);
    }
}

JNIEXPORT void JNICALL
Java_org_fossasia_phimpme_editor_filter_PhotoProcessing_applyEffect(JNIEnv *env, jclass clazz,
        jintArray pixels, jint width, jint height, jint effect, jint value)
{
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);

    (void) clazz;
    npi_apply(px, (long) width * (long) height, (int) effect, (int) value);
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}
