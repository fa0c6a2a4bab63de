/*
 * Stand-in for the native reader library of the cluster health monitor (libcrf<major>.so, loaded
 * by oracle.evc.io.lread), whose data service is not on this machine. It serves this node alone:
 * the handshake gets a "G" line, the first sample request ("R <kind>") a view with the
 * PER-NODE DATA table, and each later "P" a block that updates its row. The values are read from
 * /proc/meminfo at each request. Built by the build with gcc (pom.xml, part 017_evc).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* return codes of the reader, as oracle.evc.io.lread names them */
#define RET_NCONN 4
#define RET_READF 7
#define RET_SENDF 9
#define RET_NREAD 12
#define RET_SUCC 13

#define MAXQ 32
static char *queue[MAXQ];
static int qhead, qlen;
static int connected;
static int errcode = RET_NREAD;
static char errtext[256] = "no read attempted";
static int viewid;

static void seterr(int code, const char *text)
{
  errcode = code;
  snprintf(errtext, sizeof errtext, "%s", text);
}

static void push(const char *fmt, ...)
{
  char buf[1024];
  va_list ap;
  if (qlen == MAXQ)
    return;
  va_start(ap, fmt);
  vsnprintf(buf, sizeof buf, fmt, ap);
  va_end(ap);
  queue[(qhead + qlen++) % MAXQ] = strdup(buf);
}

static void clearq(void)
{
  while (qlen > 0) {
    free(queue[qhead]);
    qhead = (qhead + 1) % MAXQ;
    qlen--;
  }
}

/* a /proc/meminfo value in kB, or -1 */
static long meminfo(const char *key)
{
  char line[256];
  long v = -1;
  size_t n = strlen(key);
  FILE *f = fopen("/proc/meminfo", "r");
  if (!f)
    return -1;
  while (fgets(line, sizeof line, f))
    if (strncmp(line, key, n) == 0 && line[n] == ':') {
      v = atol(line + n + 1);
      break;
    }
  fclose(f);
  return v;
}

static void nodename(char *buf, size_t n)
{
  if (gethostname(buf, n) != 0)
    snprintf(buf, n, "localhost");
  buf[n - 1] = 0;
}

static void now(char *buf, size_t n, int millis)
{
  struct timespec ts;
  struct tm tm;
  clock_gettime(CLOCK_REALTIME, &ts);
  localtime_r(&ts.tv_sec, &tm);
  strftime(buf, n, "%Y-%m-%d %H:%M:%S", &tm);
  if (millis)
    snprintf(buf + strlen(buf), n - strlen(buf), ".%03ld", ts.tv_nsec / 1000000);
}

/* the values of this node's PER-NODE DATA row */
static void rowdata(char *buf, size_t n)
{
  char node[256], ts[64];
  long swaptotal = meminfo("SwapTotal");
  nodename(node, sizeof node);
  now(ts, sizeof ts, 0);
  snprintf(buf, n, "%s %ld %ld %ld %ld %d '%s'", node, meminfo("MemTotal"), meminfo("MemFree"),
           swaptotal, swaptotal - meminfo("SwapFree"), meminfo("MemTotal") < 0 ? 1 : 0, ts);
}

static jboolean doconnect(void)
{
  clearq();
  connected = 1;
  seterr(RET_SUCC, "connected");
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_oracle_evc_io_lread_connect__Ljava_lang_String_2(JNIEnv *env, jobject o, jstring nn)
{
  return doconnect();
}

JNIEXPORT jboolean JNICALL Java_oracle_evc_io_lread_connect__Ljava_lang_String_2I(JNIEnv *env, jobject o, jstring nn, jint port)
{
  return doconnect();
}

JNIEXPORT void JNICALL Java_oracle_evc_io_lread_disconnect(JNIEnv *env, jobject o)
{
  clearq();
  connected = 0;
}

JNIEXPORT jboolean JNICALL Java_oracle_evc_io_lread_send(JNIEnv *env, jobject o, jstring jmsg)
{
  char row[512], ts[64], node[256];
  const char *msg;
  jboolean ok = JNI_TRUE;
  if (!connected) {
    seterr(RET_NCONN, "no connection");
    return JNI_FALSE;
  }
  msg = (*env)->GetStringUTFChars(env, jmsg, NULL);
  if (strncmp(msg, "S ", 2) == 0) {
    now(ts, sizeof ts, 0);
    push("G + cluster 2 1 19.0.0.0.0 '%s'", ts);
  } else if (strncmp(msg, "R ", 2) == 0) {
    nodename(node, sizeof node);
    rowdata(row, sizeof row);
    push("V %d %d PerNodeData", ++viewid, atoi(msg + 2));
    push("N + %s", node);
    push("H 'PER-NODE DATA'");
    push("F 1 NODE_NAME:%%s PHYSICAL_MEMORY:%%d FREE_MEMORY:%%d SWAP_TOTAL:%%d SWAP_IN_USE:%%d "
         "DATA_QUALITY_FLAG:%%d COLLECTION_TIMESTAMP:%%s");
    push("r + %s", row);
    push("V .");
  } else if (strcmp(msg, "P") == 0) {
    now(ts, sizeof ts, 1);
    rowdata(row, sizeof row);
    push("B '%s'", ts);
    push("U 1 r = 0 %s", row);
    push("U 1 .");
    push("B .");
  } else if (strcmp(msg, "G ?") != 0) {
    seterr(RET_SENDF, "unknown request");
    ok = JNI_FALSE;
  }
  (*env)->ReleaseStringUTFChars(env, jmsg, msg);
  return ok;
}

JNIEXPORT jstring JNICALL Java_oracle_evc_io_lread_readLine(JNIEnv *env, jobject o)
{
  jstring s;
  if (!connected) {
    seterr(RET_NCONN, "no connection");
    return NULL;
  }
  if (qlen == 0) {
    seterr(RET_READF, "nothing to read");
    return NULL;
  }
  s = (*env)->NewStringUTF(env, queue[qhead]);
  free(queue[qhead]);
  qhead = (qhead + 1) % MAXQ;
  qlen--;
  seterr(RET_SUCC, "read");
  return s;
}

JNIEXPORT jint JNICALL Java_oracle_evc_io_lread_getErrorCode(JNIEnv *env, jobject o)
{
  return errcode;
}

JNIEXPORT jstring JNICALL Java_oracle_evc_io_lread_getErrorText(JNIEnv *env, jobject o)
{
  return (*env)->NewStringUTF(env, errtext);
}

JNIEXPORT jstring JNICALL Java_oracle_evc_io_lread_getNodeName(JNIEnv *env, jobject o)
{
  char node[256];
  if (!connected)
    return NULL;
  nodename(node, sizeof node);
  return (*env)->NewStringUTF(env, node);
}
