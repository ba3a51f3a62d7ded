/* Stand-in for libGDX 0.9.9's native library (libgdx.so) on aarch64 Linux, where libGDX ships none.
 * Only the JNI functions that the game reaches are here, written from their Java callers in the gdx jar:
 * Matrix4 (cameras), BufferUtils (meshes) and Gdx2DPixmap (textures: decoding is handed to Debian's
 * libstb-dev stb_image.h). The aarch64 profile in pom.xml compiles it to target/classes/libgdx.so. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#define STB_IMAGE_IMPLEMENTATION
#include <stb/stb_image.h>

#define FN(ret, cls, name) JNIEXPORT ret JNICALL Java_com_badlogic_gdx_##cls##_##name

/* ---- Matrix4: column-major float[16], M(row, col) = m[col * 4 + row] ---- */

/* a = a * b */
FN(void, math_Matrix4, mul)(JNIEnv *env, jclass c, jfloatArray ja, jfloatArray jb) {
	float *a = (*env)->GetPrimitiveArrayCritical(env, ja, 0), *b = (*env)->GetPrimitiveArrayCritical(env, jb, 0);
	float t[16];
	for (int col = 0; col < 4; col++)
		for (int row = 0; row < 4; row++) {
			float s = 0;
			for (int k = 0; k < 4; k++) s += a[k * 4 + row] * b[col * 4 + k];
			t[col * 4 + row] = s;
		}
	memcpy(a, t, sizeof t);
	(*env)->ReleasePrimitiveArrayCritical(env, jb, b, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, ja, a, 0);
}

/* inverts in place; false (and the matrix left as it was) when it is singular */
FN(jboolean, math_Matrix4, inv)(JNIEnv *env, jclass c, jfloatArray jm) {
	float *m = (*env)->GetPrimitiveArrayCritical(env, jm, 0);
	double a[4][8];
	jboolean ok = JNI_TRUE;
	for (int r = 0; r < 4; r++)
		for (int k = 0; k < 4; k++) a[r][k] = m[k * 4 + r], a[r][k + 4] = r == k;
	for (int p = 0; p < 4 && ok; p++) { /* Gauss-Jordan with partial pivoting */
		int best = p;
		for (int r = p + 1; r < 4; r++)
			if (fabs(a[r][p]) > fabs(a[best][p])) best = r;
		if (a[best][p] == 0) { ok = JNI_FALSE; break; }
		for (int k = 0; k < 8; k++) { double t = a[p][k]; a[p][k] = a[best][k]; a[best][k] = t; }
		double d = a[p][p];
		for (int k = 0; k < 8; k++) a[p][k] /= d;
		for (int r = 0; r < 4; r++)
			if (r != p && a[r][p] != 0) {
				double f = a[r][p];
				for (int k = 0; k < 8; k++) a[r][k] -= f * a[p][k];
			}
	}
	if (ok)
		for (int r = 0; r < 4; r++)
			for (int k = 0; k < 4; k++) m[k * 4 + r] = (float)a[r][k + 4];
	(*env)->ReleasePrimitiveArrayCritical(env, jm, m, 0);
	return ok;
}

/* projects count vec3s (stride floats apart, from offset) by mat, with the divide by w */
FN(void, math_Matrix4, prj___3F_3FIII)(JNIEnv *env, jclass c, jfloatArray jm, jfloatArray jv, jint offset, jint count, jint stride) {
	float *m = (*env)->GetPrimitiveArrayCritical(env, jm, 0), *vecs = (*env)->GetPrimitiveArrayCritical(env, jv, 0);
	for (int i = 0; i < count; i++) {
		float *v = vecs + offset + i * stride, x = v[0], y = v[1], z = v[2];
		float w = 1.0f / (x * m[3] + y * m[7] + z * m[11] + m[15]);
		for (int r = 0; r < 3; r++) v[r] = (x * m[r] + y * m[4 + r] + z * m[8 + r] + m[12 + r]) * w;
	}
	(*env)->ReleasePrimitiveArrayCritical(env, jv, vecs, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, jm, m, 0);
}

/* ---- BufferUtils ---- */

FN(jobject, utils_BufferUtils, newDisposableByteBuffer)(JNIEnv *env, jclass c, jint n) {
	return (*env)->NewDirectByteBuffer(env, malloc(n > 0 ? n : 1), n);
}

FN(void, utils_BufferUtils, freeMemory)(JNIEnv *env, jclass c, jobject buf) {
	free((*env)->GetDirectBufferAddress(env, buf));
}

/* copies n floats from src[offset] to the start of the direct buffer dst */
FN(void, utils_BufferUtils, copyJni___3FLjava_nio_Buffer_2II)(JNIEnv *env, jclass c, jfloatArray src, jobject dst, jint n, jint offset) {
	float *s = (*env)->GetPrimitiveArrayCritical(env, src, 0);
	memcpy((*env)->GetDirectBufferAddress(env, dst), s + offset, (size_t)n * 4);
	(*env)->ReleasePrimitiveArrayCritical(env, src, s, 0);
}

/* ---- Gdx2DPixmap: formats 1 ALPHA, 2 LUMINANCE_ALPHA, 3 RGB888, 4 RGBA8888, 5 RGB565, 6 RGBA4444;
 * colours cross the JNI boundary as RGBA8888 ints (0xRRGGBBAA) ---- */

typedef struct { int w, h, fmt; unsigned char *px; } pixmap;
static int blend = 1, scale = 1; /* SRC_OVER, BILINEAR: what Gdx2DPixmap's static block sets */

static int bpp(int fmt) { return fmt == 1 ? 1 : fmt == 3 ? 3 : fmt == 4 ? 4 : 2; }

static uint32_t get(const pixmap *p, int x, int y) {
	const unsigned char *s = p->px + ((size_t)y * p->w + x) * bpp(p->fmt);
	uint32_t v;
	switch (p->fmt) {
	case 1: return 0xffffff00u | s[0];
	case 2: return s[0] * 0x01010100u | s[1];
	case 3: return (uint32_t)s[0] << 24 | s[1] << 16 | s[2] << 8 | 0xff;
	case 4: return (uint32_t)s[0] << 24 | s[1] << 16 | s[2] << 8 | s[3];
	case 5: v = *(const uint16_t *)s;
		return (uint32_t)((v >> 11) * 255 / 31) << 24 | ((v >> 5 & 63) * 255 / 63) << 16 | ((v & 31) * 255 / 31) << 8 | 0xff;
	default: v = *(const uint16_t *)s;
		return (uint32_t)((v >> 12) * 17) << 24 | ((v >> 8 & 15) * 17) << 16 | ((v >> 4 & 15) * 17) << 8 | (v & 15) * 17;
	}
}

static void put(pixmap *p, int x, int y, uint32_t c) {
	unsigned char *d = p->px + ((size_t)y * p->w + x) * bpp(p->fmt);
	unsigned r = c >> 24, g = c >> 16 & 255, b = c >> 8 & 255, a = c & 255;
	switch (p->fmt) {
	case 1: d[0] = a; break;
	case 2: d[0] = (unsigned char)(0.2126f * r + 0.7152f * g + 0.0722f * b); d[1] = a; break;
	case 3: d[0] = r; d[1] = g; d[2] = b; break;
	case 4: d[0] = r; d[1] = g; d[2] = b; d[3] = a; break;
	case 5: *(uint16_t *)d = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3; break;
	default: *(uint16_t *)d = (r >> 4) << 12 | (g >> 4) << 8 | (b >> 4) << 4 | a >> 4;
	}
}

/* source over destination, as libGDX's gdx2d blends */
static uint32_t over(uint32_t s, uint32_t d) {
	int sa = s & 255, da = d & 255, out = 0;
	for (int sh = 24; sh > 0; sh -= 8) {
		int sc = s >> sh & 255, dc = d >> sh & 255;
		out |= (dc + sa * (sc - dc) / 255) << sh;
	}
	return (uint32_t)out | (uint32_t)((1.0f - (1.0f - sa / 255.0f) * (1.0f - da / 255.0f)) * 255);
}

static jobject wrap(JNIEnv *env, jlongArray data, pixmap *p) {
	jlong v[4] = { (jlong)(intptr_t)p, p->w, p->h, p->fmt };
	(*env)->SetLongArrayRegion(env, data, 0, 4, v);
	return (*env)->NewDirectByteBuffer(env, p->px, (jlong)p->w * p->h * bpp(p->fmt));
}

FN(jobject, graphics_g2d_Gdx2DPixmap, load)(JNIEnv *env, jclass c, jlongArray data, jbyteArray buf, jint off, jint len, jint req) {
	unsigned char *b = (*env)->GetPrimitiveArrayCritical(env, buf, 0);
	int w, h, n;
	unsigned char *px = stbi_load_from_memory(b + off, len, &w, &h, &n, req >= 1 && req <= 4 ? req : 0);
	(*env)->ReleasePrimitiveArrayCritical(env, buf, b, JNI_ABORT);
	if (!px) return 0;
	pixmap *p = malloc(sizeof *p);
	*p = (pixmap){ w, h, req >= 1 && req <= 4 ? req : n, px }; /* stb's component count is the format id */
	return wrap(env, data, p);
}

FN(jobject, graphics_g2d_Gdx2DPixmap, newPixmap)(JNIEnv *env, jclass c, jlongArray data, jint w, jint h, jint fmt) {
	pixmap *p = malloc(sizeof *p);
	*p = (pixmap){ w, h, fmt, calloc((size_t)w * h, bpp(fmt)) };
	if (!p->px) { free(p); return 0; }
	return wrap(env, data, p);
}

FN(void, graphics_g2d_Gdx2DPixmap, free)(JNIEnv *env, jclass c, jlong ptr) {
	pixmap *p = (pixmap *)(intptr_t)ptr;
	free(p->px);
	free(p);
}

/* fills every pixel with the colour, no blending */
FN(void, graphics_g2d_Gdx2DPixmap, clear)(JNIEnv *env, jclass c, jlong ptr, jint color) {
	pixmap *p = (pixmap *)(intptr_t)ptr;
	for (int y = 0; y < p->h; y++)
		for (int x = 0; x < p->w; x++) put(p, x, y, (uint32_t)color);
}

/* copies (and scales, by the scale mode) a source rectangle into a destination rectangle */
FN(void, graphics_g2d_Gdx2DPixmap, drawPixmap)(JNIEnv *env, jclass c, jlong sp, jlong dp, jint sx, jint sy, jint sw, jint sh,
		jint dx, jint dy, jint dw, jint dh) {
	pixmap *src = (pixmap *)(intptr_t)sp, *dst = (pixmap *)(intptr_t)dp;
	if (sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) return;
	float xr = (float)sw / dw, yr = (float)sh / dh;
	int xmax = sx + sw < src->w ? sx + sw : src->w, ymax = sy + sh < src->h ? sy + sh : src->h;
	for (int j = 0; j < dh; j++) {
		int y = dy + j;
		if (y < 0 || y >= dst->h) continue;
		for (int i = 0; i < dw; i++) {
			int x = dx + i;
			if (x < 0 || x >= dst->w) continue;
			float fx = sx + i * xr, fy = sy + j * yr;
			int ix = (int)fx, iy = (int)fy;
			if (ix < 0 || iy < 0 || ix >= xmax || iy >= ymax) continue;
			uint32_t col = get(src, ix, iy);
			if (scale && (sw != dw || sh != dh)) { /* bilinear: weigh the 2x2 neighbours inside the source rectangle */
				int ix1 = ix + 1 < xmax ? ix + 1 : ix, iy1 = iy + 1 < ymax ? iy + 1 : iy;
				uint32_t q[4] = { col, get(src, ix1, iy), get(src, ix, iy1), get(src, ix1, iy1) };
				float ax = fx - ix, ay = fy - iy, wt[4] = { (1 - ax) * (1 - ay), ax * (1 - ay), (1 - ax) * ay, ax * ay };
				col = 0;
				for (int sh8 = 0; sh8 < 32; sh8 += 8) {
					float s = 0;
					for (int k = 0; k < 4; k++) s += (q[k] >> sh8 & 255) * wt[k];
					col |= (uint32_t)(s + 0.5f) << sh8;
				}
			}
			put(dst, x, y, blend ? over(col, get(dst, x, y)) : col);
		}
	}
}

FN(void, graphics_g2d_Gdx2DPixmap, setBlend)(JNIEnv *env, jclass c, jint mode) { blend = mode; }

FN(void, graphics_g2d_Gdx2DPixmap, setScale)(JNIEnv *env, jclass c, jint mode) { scale = mode; }

FN(jstring, graphics_g2d_Gdx2DPixmap, getFailureReason)(JNIEnv *env, jclass c) {
	const char *r = stbi_failure_reason();
	return (*env)->NewStringUTF(env, r ? r : "unknown");
}
