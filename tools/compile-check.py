#!/usr/bin/env python3
"""Compiles src/main/java + stubs/src + the generated R with javac, leaving out every file that fails
(and, in turn, the files that then fail), until the rest compiles. Prints each left-out file with its
first error. With --write it puts the list into pom.xml's exclusion list.

usage: tools/compile-check.py BUILD_DIR [--write] [--only PATH_PREFIX]
BUILD_DIR must hold what `mvn -DbuildDir=BUILD_DIR generate-sources` made (tools/compile-check.sh does it).
"""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
build = os.path.abspath(sys.argv[1])
write = '--write' in sys.argv
only = sys.argv[sys.argv.index('--only') + 1] if '--only' in sys.argv else None
main = os.path.join(base, 'src/main/java')

def java_files(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                yield os.path.join(d, f)

# decompiler leftovers never compile: X$$Lambda$N and X$N files
leftover = lambda p: '$' in os.path.basename(p)
srcs = [p for p in java_files(main) if not leftover(p)]
extra = list(java_files(os.path.join(base, 'stubs/src'))) + list(java_files(os.path.join(build, 'generated-sources/r')))
cp = open(os.path.join(build, 'android/jars.txt')).read().strip() + ':' + os.path.join(build, 'classes')
out = tempfile.mkdtemp(prefix='cc-', dir=build)
excluded, why = set(), {}
err_re = re.compile(r'^(/[^:]+\.java):(\d+): error: (.*)$')
while True:
    todo = [p for p in srcs if p not in excluded]
    with open(os.path.join(out, 'files.txt'), 'w') as f:
        f.write('\n'.join(todo + extra))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17',
                        '-proc:none', '-implicit:none', '-cp', cp, '-d', os.path.join(out, 'classes'), '@' + os.path.join(out, 'files.txt')],
                       capture_output=True, text=True)
    bad = {}
    lines = r.stderr.splitlines()
    for i, l in enumerate(lines):
        m = err_re.match(l)
        if m and m.group(1) not in bad:
            bad[m.group(1)] = 'line %s: %s' % (m.group(2), m.group(3))
    if r.returncode == 0:
        break
    newbad = {p: w for p, w in bad.items() if p.startswith(main) and p not in excluded}
    other = {p: w for p, w in bad.items() if not p.startswith(main)}
    if other:
        print('ERRORS OUTSIDE src/main/java (stubs or R) - fix these first:')
        for p, w in other.items():
            print('  %s %s' % (os.path.relpath(p, base), w))
        print('\n'.join(lines[:60]))
        sys.exit(2)
    if not newbad:
        print(r.stderr[-5000:]); sys.exit(2)
    for p, w in newbad.items():
        excluded.add(p); why[p] = w
rel = lambda p: os.path.relpath(p, main)
shown = sorted(excluded)
if only:
    shown = [p for p in shown if rel(p).startswith(only)]
for p in shown:
    print('%s  <- %s' % (rel(p), why[p]))
print('compiled: %d of %d files (%d left out, leftovers not counted)' % (len(srcs) - len(excluded), len(srcs), len(excluded)))
if write:
    pom = os.path.join(base, 'pom.xml')
    s = open(pom).read()
    a, b = s.index('<!-- EXCLUDES-BEGIN -->'), s.index('<!-- EXCLUDES-END -->')
    body = '<!-- EXCLUDES-BEGIN -->\n            <exclude>**/*$*.java</exclude>\n' + ''.join(
        '            <exclude>%s</exclude>\n' % rel(p) for p in sorted(excluded)) + '            '
    open(pom, 'w').write(s[:a] + body + s[b:])
    print('pom.xml exclusion list written')
