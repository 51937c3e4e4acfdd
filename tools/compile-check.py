#!/usr/bin/env python3
"""Compiles src/main/java + stubs/src + the generated R with javac, leaving out every file that fails
(and, in turn, the files that then fail), until the rest compiles. Prints each left-out file with its
first error. With --tests it then compiles src/test/java and stubs/server/src against the result the
same way. With --write it puts the lists into pom.xml's exclusion lists.

usage: tools/compile-check.py BUILD_DIR [--write] [--tests] [--only PATH_PREFIX]
BUILD_DIR must hold what `mvn -DbuildDir=BUILD_DIR generate-sources` made (tools/compile-check.sh does it).
"""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
build = os.path.abspath(sys.argv[1])
write = '--write' in sys.argv
tests = '--tests' in sys.argv
only = sys.argv[sys.argv.index('--only') + 1] if '--only' in sys.argv else None
main = os.path.join(base, 'src/main/java')
test_roots = (os.path.join(base, 'src/test/java'), os.path.join(base, 'stubs/server/src'))
err_re = re.compile(r'^(/[^:]+\.java):(\d+): error: (.*)$')


def java_files(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                yield os.path.join(d, f)


def fixpoint(srcs, extra, cp, outdir, roots):
    """Leaves out the files of roots that fail until the rest compiles; returns {left-out file: first error}."""
    why = {}
    os.makedirs(outdir, exist_ok=True)
    while True:
        with open(os.path.join(outdir, 'files.txt'), 'w') as f:
            f.write('\n'.join([p for p in srcs if p not in why] + extra))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17',
                            '-proc:none', '-implicit:none', '-cp', cp, '-d', os.path.join(outdir, 'classes'),
                            '@' + os.path.join(outdir, 'files.txt')], capture_output=True, text=True)
        if r.returncode == 0:
            return why
        bad = {}
        for l in r.stderr.splitlines():
            m = err_re.match(l)
            if m and m.group(1) not in bad:
                bad[m.group(1)] = 'line %s: %s' % (m.group(2), m.group(3))
        other = {p: w for p, w in bad.items() if not p.startswith(roots)}
        if other:
            print('ERRORS OUTSIDE %s - fix these first:' % ', '.join(os.path.relpath(x, base) for x in roots))
            for p, w in other.items():
                print('  %s %s' % (os.path.relpath(p, base), w))
            print('\n'.join(r.stderr.splitlines()[:60]))
            sys.exit(2)
        new = {p: w for p, w in bad.items() if p not in why}
        if not new:
            print(r.stderr[-5000:])
            sys.exit(2)
        why.update(new)


# decompiler leftovers never compile: X$$Lambda$N and X$N files
srcs = [p for p in java_files(main) if '$' not in os.path.basename(p)]
extra = list(java_files(os.path.join(base, 'stubs/src'))) + list(java_files(os.path.join(build, 'generated-sources/r')))
cp = open(os.path.join(build, 'android/jars.txt')).read().strip() + ':' + os.path.join(build, 'classes')
out = tempfile.mkdtemp(prefix='cc-', dir=build)
why = fixpoint(srcs, extra, cp, out, (main,))
rel = lambda p: os.path.relpath(p, main)
for p in sorted(why):
    if not only or rel(p).startswith(only):
        print('%s  <- %s' % (rel(p), why[p]))
print('compiled: %d of %d files (%d left out, leftovers not counted)' % (len(srcs) - len(why), len(srcs), len(why)))

test_why = {}
if tests:
    tsrcs = [p for r in test_roots for p in java_files(r)]
    test_why = fixpoint(tsrcs, [], cp + ':' + os.path.join(out, 'classes'), os.path.join(out, 'test'), test_roots)
    for p in sorted(test_why):
        print('TEST %s  <- %s' % (os.path.relpath(p, base), test_why[p]))
    print('tests compiled: %d of %d files' % (len(tsrcs) - len(test_why), len(tsrcs)))

if write:
    pom = os.path.join(base, 'pom.xml')
    s = open(pom).read()

    def put(s, tag, item, paths):
        a, b = s.index('<!-- %s-BEGIN -->' % tag), s.index('<!-- %s-END -->' % tag)
        body = '<!-- %s-BEGIN -->\n' % tag + ''.join('            <%s>%s</%s>\n' % (item, p, item) for p in paths) + '            '
        return s[:a] + body + s[b:]

    s = put(s, 'EXCLUDES', 'exclude', ['**/*$*.java'] + sorted(rel(p) for p in why))
    if tests:
        s = put(s, 'TEST-EXCLUDES', 'testExclude',
                sorted(os.path.relpath(p, next(r for r in test_roots if p.startswith(r))) for p in test_why))
    open(pom, 'w').write(s)
    print('pom.xml exclusion list written')
