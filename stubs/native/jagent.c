/*
 * Stand-in for the native agent framework library (libjagent<major>.so, loaded by
 * oracle.jagent.core.ClsAgentFrameworkBridge), which is not on this machine. Instead of the
 * clusterware it serves one resource given on the command line and calls the Java callbacks of the
 * bridge the way the framework would:
 *
 *   -res <name> -type <type> [-attr <name>=<value>]... [-timeout <seconds>] <action>...
 *
 * with actions start, stop, check, clean, action=<name>, modify and delete. Each action runs in its
 * own thread; one that outlasts the timeout (default 60 s) is aborted through jResAbort. Log lines
 * and resource status messages are printed to stdout. startUp returns 0 when every start, stop,
 * clean and named action succeeded, 1 otherwise, 2 on a usage error.
 * Built by the build with gcc (pom.xml, part 020_jagent).
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define MAXATTR 64

struct resource {
  const char *name, *type;
  char *attrname[MAXATTR], *attrval[MAXATTR];
  int nattr;
};

struct actx {
  struct resource *res;
  int cmdid;          /* 257 start, 258 stop, 259 clean, 260 check, 261 abort, 264 action */
  const char *action; /* name of a named action */
  int checktype;
};

static JavaVM *jvm;
static jclass bridge;
static pthread_mutex_t outlock = PTHREAD_MUTEX_INITIALIZER;

static void out(const char *kind, const char *level, struct actx *a, const char *msg)
{
  pthread_mutex_lock(&outlock);
  printf("jagent %s %s [%s]: %s\n", kind, level, a ? a->res->name : "-", msg ? msg : "");
  fflush(stdout);
  pthread_mutex_unlock(&outlock);
}

static char *jstr(JNIEnv *env, jstring s)
{
  const char *c;
  char *r;
  if (s == NULL)
    return NULL;
  c = (*env)->GetStringUTFChars(env, s, NULL);
  r = strdup(c);
  (*env)->ReleaseStringUTFChars(env, s, c);
  return r;
}

static jstring newstr(JNIEnv *env, const char *s)
{
  return s ? (*env)->NewStringUTF(env, s) : NULL;
}

static int attrindex(struct resource *r, const char *name)
{
  int i;
  for (i = 0; i < r->nattr; i++)
    if (strcmp(r->attrname[i], name) == 0)
      return i;
  return -1;
}

static void setattr(struct resource *r, const char *name, const char *value)
{
  int i = attrindex(r, name);
  if (i < 0) {
    if (r->nattr == MAXATTR)
      return;
    i = r->nattr++;
    r->attrname[i] = strdup(name);
  } else
    free(r->attrval[i]);
  r->attrval[i] = strdup(value ? value : "");
}

#define ACTX(l) ((struct actx *)(intptr_t)(l))
#define BRIDGE(name) Java_oracle_jagent_core_ClsAgentFrameworkBridge_##name

JNIEXPORT void JNICALL BRIDGE(log)(JNIEnv *env, jclass c, jlong actx, jint level, jstring mesg)
{
  static const char *levels[] = {"?", "ERR", "WARN", "INFO"};
  char *m = jstr(env, mesg);
  out("log", levels[level >= 1 && level <= 3 ? level : 0], actx ? ACTX(actx) : NULL, m);
  free(m);
}

JNIEXPORT jstring JNICALL BRIDGE(getOracleBase)(JNIEnv *env, jclass c, jlong actx)
{
  return newstr(env, getenv("ORACLE_BASE"));
}

JNIEXPORT jstring JNICALL BRIDGE(getHostName)(JNIEnv *env, jclass c, jlong actx)
{
  char host[256];
  if (gethostname(host, sizeof host) != 0)
    return NULL;
  host[sizeof host - 1] = 0;
  return newstr(env, host);
}

JNIEXPORT jstring JNICALL BRIDGE(getResourceName)(JNIEnv *env, jclass c, jlong actx)
{
  return newstr(env, ACTX(actx)->res->name);
}

JNIEXPORT jstring JNICALL BRIDGE(getResourceType)(JNIEnv *env, jclass c, jlong actx)
{
  return newstr(env, ACTX(actx)->res->type);
}

JNIEXPORT jstring JNICALL BRIDGE(getAttributeValue)(JNIEnv *env, jclass c, jlong actx, jstring name)
{
  char *n = jstr(env, name);
  int i = n ? attrindex(ACTX(actx)->res, n) : -1;
  free(n);
  return i < 0 ? NULL : newstr(env, ACTX(actx)->res->attrval[i]);
}

JNIEXPORT void JNICALL BRIDGE(setAttributeValue)(JNIEnv *env, jclass c, jlong actx, jstring name, jstring value)
{
  char *n = jstr(env, name), *v = jstr(env, value);
  if (n)
    setattr(ACTX(actx)->res, n, v);
  free(n);
  free(v);
}

JNIEXPORT void JNICALL BRIDGE(sendResourceStatus)(JNIEnv *env, jclass c, jlong actx, jint type, jstring mesg)
{
  static const char *types[] = {"PROGRESS", "WARNING", "ERROR"};
  char *m = jstr(env, mesg);
  out("status", type >= 0 && type <= 2 ? types[type] : "?", ACTX(actx), m);
  free(m);
}

JNIEXPORT jint JNICALL BRIDGE(getCmdId)(JNIEnv *env, jclass c, jlong actx)
{
  return ACTX(actx)->cmdid;
}

JNIEXPORT jstring JNICALL BRIDGE(getActionName)(JNIEnv *env, jclass c, jlong actx)
{
  return newstr(env, ACTX(actx)->action);
}

JNIEXPORT void JNICALL BRIDGE(clsAgfwExit)(JNIEnv *env, jclass c, jlong actx, jint code, jboolean suppress)
{
  out("exit", suppress ? "suppressed" : "-", ACTX(actx), "agent exits");
  exit(code);
}

static pid_t topid(JNIEnv *env, jstring pid)
{
  char *p = jstr(env, pid);
  pid_t r = p ? (pid_t)atol(p) : 0;
  free(p);
  return r;
}

JNIEXPORT jint JNICALL BRIDGE(killProcess)(JNIEnv *env, jclass c, jstring pid, jlong ctime)
{
  pid_t p = topid(env, pid);
  return (p > 0 && kill(p, SIGKILL) == 0) ? 0 : 1;
}

JNIEXPORT jint JNICALL BRIDGE(checkProcess)(JNIEnv *env, jclass c, jstring pid, jlong ctime)
{
  pid_t p = topid(env, pid);
  return (p > 0 && kill(p, 0) == 0) ? 0 : 1;
}

JNIEXPORT jint JNICALL BRIDGE(getCheckType)(JNIEnv *env, jclass c, jlong actx)
{
  return ACTX(actx)->checktype;
}

/* one callback run in its own thread */
struct call {
  const char *method;
  struct actx *ctx;
  int rc, done;
  pthread_mutex_t lock;
  pthread_cond_t cond;
};

static int callback(JNIEnv *env, const char *method, struct actx *a)
{
  jmethodID m = (*env)->GetStaticMethodID(env, bridge, method, "(J)I");
  jint rc = (*env)->CallStaticIntMethod(env, bridge, m, (jlong)(intptr_t)a);
  if ((*env)->ExceptionCheck(env)) {
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    rc = 1;
  }
  return rc;
}

static void *runcall(void *arg)
{
  struct call *c = arg;
  JNIEnv *env;
  int rc;
  (*jvm)->AttachCurrentThread(jvm, (void **)&env, NULL);
  rc = callback(env, c->method, c->ctx);
  (*jvm)->DetachCurrentThread(jvm);
  pthread_mutex_lock(&c->lock);
  c->rc = rc;
  c->done = 1;
  pthread_cond_signal(&c->cond);
  pthread_mutex_unlock(&c->lock);
  return NULL;
}

static int usage(void)
{
  fprintf(stderr, "usage: -res <name> -type <type> [-attr <name>=<value>]... [-timeout <seconds>] "
                  "start|stop|check|clean|action=<name>|modify|delete...\n");
  return 2;
}

JNIEXPORT jint JNICALL BRIDGE(clsAgFwBStartUp)(JNIEnv *env, jobject self, jobjectArray jargs)
{
  static const char *statuses[] = {"ONLINE", "UNPLANNED_OFFLINE", "PLANNED_OFFLINE", "UNKNOWN",
                                   "PARTIAL", "FAILED"};
  static const char *cbkrets[] = {"SUCCESS", "FAIL", "TIMEDOUT"};
  struct resource res = {0};
  int n = jargs ? (*env)->GetArrayLength(env, jargs) : 0, i, failed = 0, timeout = 60, first = 1;
  char **args = calloc(n + 1, sizeof *args), types[1024] = "";
  jobjectArray supported;
  jmethodID m;
  int ntypes, supportedtype = 0;

  (*env)->GetJavaVM(env, &jvm);
  bridge = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, self));
  for (i = 0; i < n; i++)
    args[i] = jstr(env, (jstring)(*env)->GetObjectArrayElement(env, jargs, i));
  if (getenv("CRS_HOME"))
    setattr(&res, "CRS_HOME", getenv("CRS_HOME"));
  for (i = 0; i < n && args[i][0] == '-'; i += 2) {
    if (i + 1 >= n)
      return usage();
    if (strcmp(args[i], "-res") == 0)
      res.name = args[i + 1];
    else if (strcmp(args[i], "-type") == 0)
      res.type = args[i + 1];
    else if (strcmp(args[i], "-timeout") == 0)
      timeout = atoi(args[i + 1]);
    else if (strcmp(args[i], "-attr") == 0 && strchr(args[i + 1], '=')) {
      *strchr(args[i + 1], '=') = 0;
      setattr(&res, args[i + 1], args[i + 1] + strlen(args[i + 1]) + 1);
    } else
      return usage();
  }
  if (!res.name || !res.type || i == n)
    return usage();

  m = (*env)->GetStaticMethodID(env, bridge, "getSupportedResTypes", "()[Ljava/lang/String;");
  supported = (*env)->CallStaticObjectMethod(env, bridge, m);
  if ((*env)->ExceptionCheck(env)) {
    (*env)->ExceptionDescribe(env);
    return 1;
  }
  ntypes = supported ? (*env)->GetArrayLength(env, supported) : 0;
  for (int t = 0; t < ntypes; t++) {
    char *s = jstr(env, (jstring)(*env)->GetObjectArrayElement(env, supported, t));
    snprintf(types + strlen(types), sizeof types - strlen(types), "%s%s", t ? " " : "", s);
    if (strcmp(s, res.type) == 0)
      supportedtype = 1;
    free(s);
  }
  out("types", "-", NULL, types);
  if (!supportedtype) {
    fprintf(stderr, "resource type %s is not supported by this agent\n", res.type);
    return 1;
  }

  for (; i < n; i++) {
    struct actx ctx = {&res, 0, NULL, 0};
    struct call c = {NULL, &ctx, 0, 0, PTHREAD_MUTEX_INITIALIZER, PTHREAD_COND_INITIALIZER};
    struct timespec until;
    pthread_t th;
    char result[128];
    int check = 0, timedout = 0;

    if (strcmp(args[i], "start") == 0) { c.method = "jResStart"; ctx.cmdid = 257; }
    else if (strcmp(args[i], "stop") == 0) { c.method = "jResStop"; ctx.cmdid = 258; }
    else if (strcmp(args[i], "clean") == 0) { c.method = "jResClean"; ctx.cmdid = 259; }
    else if (strcmp(args[i], "check") == 0) {
      c.method = "jResCheck"; ctx.cmdid = 260; check = 1;
      ctx.checktype = first ? 0x1 : 0x2;
    }
    else if (strncmp(args[i], "action=", 7) == 0) {
      c.method = "jResAction"; ctx.cmdid = 264; ctx.action = args[i] + 7;
    }
    else if (strcmp(args[i], "modify") == 0) { c.method = "jResModify"; ctx.cmdid = 263; }
    else if (strcmp(args[i], "delete") == 0) { c.method = "jResDelete"; ctx.cmdid = 262; }
    else
      return usage();
    first = 0;

    pthread_create(&th, NULL, runcall, &c);
    clock_gettime(CLOCK_REALTIME, &until);
    until.tv_sec += timeout;
    pthread_mutex_lock(&c.lock);
    while (!c.done && !timedout)
      timedout = pthread_cond_timedwait(&c.cond, &c.lock, &until) == ETIMEDOUT;
    pthread_mutex_unlock(&c.lock);
    if (timedout && !c.done) {
      /* the framework aborts the action that outlasted its timeout */
      struct actx abortctx = ctx;
      int arc;
      out("abort", args[i], &ctx, "timed out");
      arc = callback(env, "jResAbort", &abortctx);
      out("abort", cbkrets[arc >= 0 && arc <= 2 ? arc : 1], &ctx, "abort returned");
    }
    pthread_join(th, NULL);
    if (check)
      snprintf(result, sizeof result, "%s", c.rc >= 0 && c.rc <= 5 ? statuses[c.rc] : "?");
    else {
      snprintf(result, sizeof result, "%s", c.rc >= 0 && c.rc <= 2 ? cbkrets[c.rc] : "?");
      if (c.rc != 0)
        failed = 1;
    }
    out("result", args[i], &ctx, result);
  }
  return failed;
}
