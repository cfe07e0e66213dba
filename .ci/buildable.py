#!/usr/bin/env python3
"""Finds which source files compile, and keeps pom.xml's list of files not yet in the build.

  python3 .ci/buildable.py          compile to a fixpoint; print what still fails and why (first error)
  python3 .ci/buildable.py --write  the same, then write the failing files into pom.xml's excludes
  python3 .ci/buildable.py --count  print how many first-commit .java files the pom.xml build compiles
  python3 .ci/buildable.py --out DIR  also leave the classes of the files that compile in DIR

javac runs over every source root; a file with an error leaves the set and the rest is compiled
again, until nothing fails. The compile classpath comes from target/cp.txt (mvn dependency:build-classpath).
"""
import os, re, shutil, subprocess, sys, tempfile

ROOTS = ["src/main/java", "stubs/platform", "stubs/server"]
TEST_ROOTS = ["src/test/java"]
POM = "pom.xml"
MARKS = {"main": ("BEGIN-EXCLUDES -->", "<!-- END-EXCLUDES -->"),
         "test": ("BEGIN-TEST-EXCLUDES -->", "<!-- END-TEST-EXCLUDES -->")}
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))


def sources(roots):
    out = {}
    for root in roots:
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith(".java"):
                    p = os.path.join(d, f)
                    out[os.path.relpath(p, root)] = p
    return out


def first_commit_files():
    first = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True,
                           text=True, check=True).stdout.split()[-1]
    names = subprocess.run(["git", "ls-tree", "-r", "--name-only", first], capture_output=True,
                           text=True, check=True).stdout.split("\n")
    rel = set(os.path.relpath(n, "src/main/java") for n in names if n.endswith(".java"))
    # ImageLoader.2.java is ImageLoader.java now; the ImageLoader.java of the first commit is ThemeLoader.java
    rel.discard("unnamed/ImageLoader.2.java")
    rel.add("unnamed/ThemeLoader.java")
    return rel


def excluded():
    text = open(POM).read()
    begin, end = MARKS["main"]
    body = text[text.index(begin) + len(begin):text.index(end)]
    return set(re.findall(r"<exclude>(.*?)</exclude>", body))


def classpath(full=False):
    if not os.path.exists("target/cp.txt"):
        subprocess.run(["mvn", "-q", "-B", "-ntp", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt"],
                       check=True)
    cp = open("target/cp.txt").read().strip().split(":")
    return ":".join(p for p in cp if full or re.search(r"microemu-(cldc|midp|jsr-75)", p))


def compile_round(files, out, cp):
    with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as f:
        f.write("\n".join(files))
        argfile = f.name
    r = subprocess.run(["javac", "--release", "8", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                        "-XDshould-stop.ifError=FLOW", "-d", out, "-cp", cp, "@" + argfile],
                       capture_output=True, text=True)
    os.unlink(argfile)
    errs = {}
    for line in r.stderr.splitlines():
        m = re.match(r"^(.*\.java):(\d+): error: (.*)$", line)
        if m:
            errs.setdefault(os.path.normpath(m.group(1)), "%s: %s" % (m.group(2), m.group(3)))
    return errs


def fixpoint(roots, out, cp):
    src = sources(roots)
    live = dict(src)
    failing = {}
    if live:
        while True:
            errs = compile_round(sorted(live.values()), out, cp)
            if not errs:
                break
            for rel, p in list(live.items()):
                if os.path.normpath(p) in errs:
                    failing[rel] = errs[os.path.normpath(p)]
                    del live[rel]
    return src, failing


def main():
    if "--count" in sys.argv:
        first = first_commit_files()
        ex = excluded()
        n = len([f for f in first if f not in ex])
        print("first-commit .java files compiled: %d of %d" % (n, len(first)))
        return
    out = sys.argv[sys.argv.index("--out") + 1] if "--out" in sys.argv else tempfile.mkdtemp()
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    src, failing = fixpoint(ROOTS, out, classpath())
    test_out = tempfile.mkdtemp()
    tests, failing_tests = fixpoint(TEST_ROOTS, test_out, out + ":" + classpath(True))
    shutil.rmtree(test_out)
    if "--out" not in sys.argv:
        shutil.rmtree(out)
    first = first_commit_files()
    for rel in sorted(failing):
        print("%s%s  %s" % ("" if rel in first else "[new] ", rel, failing[rel]))
    print("compiling: %d of %d files; first-commit: %d of %d" % (
        len(src) - len(failing), len(src), len([f for f in first if f not in failing]), len(first)))
    for rel in sorted(failing_tests):
        print("[test] %s  %s" % (rel, failing_tests[rel]))
    print("tests compiling: %d of %d" % (len(tests) - len(failing_tests), len(tests)))
    if "--write" in sys.argv:
        text = open(POM).read()
        for key, names in (("main", failing), ("test", failing_tests)):
            begin, end = MARKS[key]
            a, b = text.index(begin) + len(begin), text.index(end)
            tag = "exclude" if key == "main" else "testExclude"
            lines = "".join("\n            <%s>%s</%s>" % (tag, rel, tag) for rel in sorted(names))
            text = text[:a] + lines + "\n            " + text[b:]
        open(POM, "w").write(text)


main()
