/*
 * Stand-in for the native media engine libvlccore / libvlccorev6 behind
 * org.melvetor.danmaku.player.VideoTools and VideoToolsv6. It exports the JNI names of both
 * classes and hands the media work on to Debian's ffprobe (stream details, audio codec) and ffmpeg
 * (thumbnail frame, trim, cut, split, merge, mp3, jpg snapshot, audio copy), started as child
 * processes with argument arrays, so no path passes through a shell.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

extern char **environ;

/* The job of startVideoTrim, read by the progress poller on another thread. */
static volatile int progress, splitIndex, status, stopped;
static volatile pid_t child;
/* Details of the file getVideoInfo probed last. */
static int bitrate, framerate, videoWidth, videoHeight;

struct media {
	double duration;
	long bitrate;
	int framerate, width, height, video, audio;
	char acodec[32];
};

/* Starts argv with stdin from /dev/null and stdout into a pipe, whose read end it returns (or -1). */
static int spawn(char **argv, pid_t *pid)
{
	int fds[2], rc;
	posix_spawn_file_actions_t fa;

	if (pipe2(fds, O_CLOEXEC) != 0)
		return -1;
	posix_spawn_file_actions_init(&fa);
	posix_spawn_file_actions_addopen(&fa, 0, "/dev/null", O_RDONLY, 0);
	posix_spawn_file_actions_adddup2(&fa, fds[1], 1);
	rc = posix_spawnp(pid, argv[0], &fa, NULL, argv, environ);
	posix_spawn_file_actions_destroy(&fa);
	close(fds[1]);
	if (rc != 0) {
		close(fds[0]);
		return -1;
	}
	return fds[0];
}

static int finished(pid_t pid)
{
	int st;

	while (waitpid(pid, &st, 0) < 0)
		if (errno != EINTR)
			return 0;
	return WIFEXITED(st) && WEXITSTATUS(st) == 0;
}

/* Reads up to len bytes of the child's output; returns the count. */
static size_t readAll(int fd, char *buf, size_t len)
{
	size_t got = 0;
	ssize_t n;

	while (got < len && (n = read(fd, buf + got, len - got)) > 0)
		got += n;
	return got;
}

static int rate(const char *s)
{
	int num = 0, den = 0;

	sscanf(s, "%d/%d", &num, &den);
	return den > 0 ? (num + den / 2) / den : 0;
}

/* ffprobe: duration, bitrate, first video stream's size and rate, first audio stream's codec. */
static int probe(const char *path, struct media *m)
{
	char out[8192], *line, *save, *field, *save2;
	char *argv[] = { "ffprobe", "-v", "error", "-show_entries",
		"format=duration,bit_rate:stream=codec_type,codec_name,width,height,avg_frame_rate,r_frame_rate",
		"-of", "compact=p=0", (char *)path, NULL };
	pid_t pid;
	size_t n;
	int fd = spawn(argv, &pid);

	memset(m, 0, sizeof(*m));
	if (fd < 0)
		return 0;
	n = readAll(fd, out, sizeof(out) - 1);
	out[n] = 0;
	close(fd);
	if (!finished(pid))
		return 0;
	for (line = strtok_r(out, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
		char type[16] = "", name[32] = "", avg[32] = "", real[32] = "";
		int w = 0, h = 0;

		for (field = strtok_r(line, "|", &save2); field; field = strtok_r(NULL, "|", &save2)) {
			if (!strncmp(field, "duration=", 9))
				m->duration = atof(field + 9);
			else if (!strncmp(field, "bit_rate=", 9))
				m->bitrate = atol(field + 9);
			else if (!strncmp(field, "codec_type=", 11))
				snprintf(type, sizeof(type), "%s", field + 11);
			else if (!strncmp(field, "codec_name=", 11))
				snprintf(name, sizeof(name), "%s", field + 11);
			else if (!strncmp(field, "width=", 6))
				w = atoi(field + 6);
			else if (!strncmp(field, "height=", 7))
				h = atoi(field + 7);
			else if (!strncmp(field, "avg_frame_rate=", 15))
				snprintf(avg, sizeof(avg), "%s", field + 15);
			else if (!strncmp(field, "r_frame_rate=", 13))
				snprintf(real, sizeof(real), "%s", field + 13);
		}
		if (!strcmp(type, "video") && !m->video) {
			m->video = 1;
			m->width = w;
			m->height = h;
			m->framerate = rate(avg) ? rate(avg) : rate(real);
		} else if (!strcmp(type, "audio") && !m->audio) {
			m->audio = 1;
			snprintf(m->acodec, sizeof(m->acodec), "%s", name);
		}
	}
	return 1;
}

/* Runs one ffmpeg job, turning its -progress output into 0..99 against the expected length. */
static int runJob(char **argv, double expected)
{
	char line[256];
	pid_t pid;
	FILE *in;
	int fd, ok;

	if (stopped)
		return 0;
	fd = spawn(argv, &pid);
	if (fd < 0)
		return 0;
	child = pid;
	if (stopped)
		kill(pid, SIGKILL);
	in = fdopen(fd, "r");
	while (fgets(line, sizeof(line), in)) {
		if (!strncmp(line, "out_time_us=", 12) && expected > 0) {
			double p = atof(line + 12) / 1e4 / expected;
			progress = p < 0 ? 0 : p > 99 ? 99 : (int)p;
		}
	}
	fclose(in);
	child = 0;
	ok = finished(pid);
	return ok && !stopped;
}

static void seconds(char *buf, int ms)
{
	sprintf(buf, "%d.%03d", ms / 1000, ms % 1000);
}

static const char *chars(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

static void release(JNIEnv *env, jstring s, const char *c)
{
	if (s)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

static jint getVideoInfo(JNIEnv *env, jstring filename, jobject bitmap)
{
	const char *path = chars(env, filename);
	struct media m;
	int ok = path && probe(path, &m);

	bitrate = ok ? m.bitrate : 0;
	framerate = ok ? m.framerate : 0;
	videoWidth = ok ? m.width : 0;
	videoHeight = ok ? m.height : 0;
	if (ok && m.video && bitmap) {
		jclass cls = (*env)->GetObjectClass(env, bitmap);
		int w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
		int h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
		char at[32], size[32];
		/* A frame a tenth into the file, past any fade-in, stretched to the Bitmap's size. */
		char *argv[] = { "ffmpeg", "-nostdin", "-v", "error", "-ss", at, "-i", (char *)path,
			"-frames:v", "1", "-s", size, "-f", "rawvideo", "-pix_fmt", "rgba", "pipe:1", NULL };
		size_t len = (size_t)w * h * 4;
		unsigned char *rgba = malloc(len);
		jint *argb = malloc((size_t)w * h * sizeof(jint));
		pid_t pid;
		int fd, i;

		seconds(at, (int)(m.duration * 100));
		sprintf(size, "%dx%d", w, h);
		fd = rgba && argb && w > 0 && h > 0 ? spawn(argv, &pid) : -1;
		if (fd >= 0) {
			size_t got = readAll(fd, (char *)rgba, len);

			close(fd);
			if (finished(pid) && got == len) {
				jintArray pixels = (*env)->NewIntArray(env, w * h);

				for (i = 0; i < w * h; i++)
					argb[i] = (jint)((unsigned)rgba[i * 4 + 3] << 24 | rgba[i * 4] << 16
						| rgba[i * 4 + 1] << 8 | rgba[i * 4 + 2]);
				(*env)->SetIntArrayRegion(env, pixels, 0, w * h, argb);
				(*env)->CallVoidMethod(env, bitmap,
					(*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
					pixels, 0, w, 0, 0, w, h);
			}
		}
		free(rgba);
		free(argb);
	}
	release(env, filename, path);
	/* -1 for a file ffprobe cannot read; the getters then answer 0. */
	return ok ? (jint)(m.duration * 1000 + 0.5) : -1;
}

/* The job status for a failure in this mode: 1 cannot merge, 4 mp3 error, else 2 write error. */
static int fail(int mode)
{
	if (!stopped)
		status = mode == 3 ? 1 : mode == 4 ? 4 : 2;
	return -1;
}

/*
 * in1/in2 are the sources, out1/out2 the results, startMs..endMs the range. opt and opt2 carry the
 * real engine's encoder options; ffmpeg picks the encoders by the output's extension instead.
 */
static jint startVideoTrim(JNIEnv *env, jstring jin1, jstring jin2, jstring jout1, jstring jout2,
	int startMs, int endMs, int mode)
{
	const char *in1 = chars(env, jin1), *in2 = chars(env, jin2);
	const char *out1 = chars(env, jout1), *out2 = chars(env, jout2);
	char start[32], len[32], end[32], vf[128], af[128];
	char *args[40] = { "ffmpeg", "-nostdin", "-v", "error", "-y", "-progress", "pipe:1", "-nostats" };
	int n = 8, rc = 0;
	struct media m, m2;
	double expected;

	progress = 0;
	splitIndex = 0;
	status = 0;
	stopped = 0;
	seconds(start, startMs);
	seconds(len, endMs - startMs);
	seconds(end, endMs);
#define ARG(s) (args[n++] = (char *)(s))
	if (!in1 || !out1 || !probe(in1, &m) || (mode == 3 && (!in2 || !probe(in2, &m2)))) {
		rc = fail(mode);
	} else if (mode == 2) {
		ARG("-i"); ARG(in1); ARG("-t"); ARG(start); ARG(out1); ARG(NULL);
		if (!out2 || !runJob(args, startMs / 1000.0)) {
			rc = fail(mode);
		} else {
			progress = 0;
			splitIndex = 1;
			n = 8;
			ARG("-ss"); ARG(start); ARG("-i"); ARG(in1); ARG(out2); ARG(NULL);
			if (!runJob(args, m.duration - startMs / 1000.0))
				rc = fail(mode);
		}
	} else if (mode == 3) {
		ARG("-i"); ARG(in1); ARG("-i"); ARG(in2); ARG("-filter_complex");
		ARG(m.audio && m2.audio ? "[0:v][0:a][1:v][1:a]concat=n=2:v=1:a=1[v][a]" : "[0:v][1:v]concat=n=2[v]");
		ARG("-map"); ARG("[v]");
		if (m.audio && m2.audio) {
			ARG("-map"); ARG("[a]");
		}
		ARG(out1); ARG(NULL);
		if (!runJob(args, m.duration + m2.duration))
			rc = fail(mode);
	} else {
		expected = (endMs - startMs) / 1000.0;
		if (mode == 1) {
			/* Everything but the range, with the timestamps closed up over the gap. */
			ARG("-i"); ARG(in1);
			if (m.video) {
				sprintf(vf, "select='not(between(t,%s,%s))',setpts=N/FRAME_RATE/TB", start, end);
				ARG("-vf"); ARG(vf);
			}
			if (m.audio) {
				sprintf(af, "aselect='not(between(t,%s,%s))',asetpts=N/SR/TB", start, end);
				ARG("-af"); ARG(af);
			}
			expected = m.duration - expected;
		} else {
			/* A copied track is cut after reading, where the seek is exact to the packet. */
			if (mode == 6 || mode == 7) {
				ARG("-i"); ARG(in1); ARG("-ss"); ARG(start);
			} else {
				ARG("-ss"); ARG(start); ARG("-i"); ARG(in1);
			}
			if (mode == 5) {
				ARG("-frames:v"); ARG("1"); ARG("-f"); ARG("image2"); ARG("-update"); ARG("1");
			} else {
				ARG("-t"); ARG(len);
			}
			if (mode == 4) {
				ARG("-vn"); ARG("-f"); ARG("mp3");
			} else if (mode == 6 || mode == 7) {
				ARG("-vn"); ARG("-c:a"); ARG("copy"); ARG("-f"); ARG(mode == 6 ? "adts" : "amr");
			}
		}
		ARG(out1); ARG(NULL);
		if (!runJob(args, mode == 5 ? 0 : expected))
			rc = fail(mode);
	}
#undef ARG
	/* 100 only once the whole job is written, so a split's first part never reads as the end. */
	if (rc == 0) {
		progress = 100;
	} else {
		/* A failed job leaves no output behind. */
		if (out1)
			unlink(out1);
		if (out2)
			unlink(out2);
	}
	release(env, jin1, in1);
	release(env, jin2, in2);
	release(env, jout1, out1);
	release(env, jout2, out2);
	return rc;
}

static jint getAudioFormat(JNIEnv *env, jstring filename)
{
	const char *path = chars(env, filename);
	struct media m;
	int format = 0;

	if (path && probe(path, &m))
		format = !strcmp(m.acodec, "aac") ? 1 : !strncmp(m.acodec, "amr_", 4) ? 2 : 0;
	release(env, filename, path);
	return format;
}

static void stopVideoTrim(void)
{
	pid_t pid = child;

	stopped = 1;
	if (pid > 0)
		kill(pid, SIGKILL);
}

/* Each native twice: once under VideoTools, once under VideoToolsv6. */
#define EXPORT(ret, name, params, call) \
	JNIEXPORT ret JNICALL Java_org_melvetor_danmaku_player_VideoTools_##name params { call; } \
	JNIEXPORT ret JNICALL Java_org_melvetor_danmaku_player_VideoToolsv6_##name params { call; }

EXPORT(void, stopVideoTrim, (JNIEnv *env, jclass cls), stopVideoTrim())
EXPORT(jint, getTrimProgress, (JNIEnv *env, jclass cls), return progress)
EXPORT(jint, getBitrate, (JNIEnv *env, jclass cls), return bitrate)
EXPORT(jint, getFramerate, (JNIEnv *env, jclass cls), return framerate)
EXPORT(jint, getVideoWidth, (JNIEnv *env, jclass cls), return videoWidth)
EXPORT(jint, getVideoHeight, (JNIEnv *env, jclass cls), return videoHeight)
EXPORT(jint, getSplitFileIndex, (JNIEnv *env, jclass cls), return splitIndex)
EXPORT(jint, getAudioFormat, (JNIEnv *env, jclass cls, jstring path), return getAudioFormat(env, path))
/* The job status: 0 ok, 1 cannot merge, 2 write error, 4 mp3 error. */
EXPORT(jint, isMergeSupported, (JNIEnv *env, jclass cls), return status)
EXPORT(jint, startVideoTrim, (JNIEnv *env, jclass cls, jstring in1, jstring in2, jstring out1,
	jstring out2, jint startMs, jint endMs, jint mode, jint opt, jint opt2),
	return startVideoTrim(env, in1, in2, out1, out2, startMs, endMs, mode))
EXPORT(jint, getVideoInfo, (JNIEnv *env, jclass cls, jint h, jint w, jstring path, jobject bitmap),
	return getVideoInfo(env, path, bitmap))
