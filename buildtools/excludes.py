#!/usr/bin/env python3
"""Rewrites the pom's exclude list. Usage: excludes.py set FILE...   (FILE relative to src/main/java)
                                            excludes.py drop PATTERN... (regex on the path: these now compile)
                                            excludes.py add PATTERN...  (regex: first-commit files to exclude)"""
import re, subprocess, sys
POM = 'pom.xml'
p = open(POM).read()
m = re.search(r'(<!-- EXCLUDES-BEGIN -->\n)(.*?)(\s*<!-- EXCLUDES-END -->)', p, re.S)
cur = re.findall(r'<exclude name="([^"]+)"/>', m.group(2))
root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
first = subprocess.run(['git', 'ls-tree', '-r', '--name-only', root, 'src/main/java'], capture_output=True, text=True).stdout.split()
first = [f[len('src/main/java/'):] for f in first]
cmd, args = sys.argv[1], sys.argv[2:]
if cmd == 'set':
    cur = args
elif cmd == 'drop':
    cur = [f for f in cur if not any(re.search(a, f) for a in args)]
elif cmd == 'add':
    cur = sorted(set(cur) | {f for f in first if any(re.search(a, f) for a in args)})
block = ''.join('                    <exclude name="%s"/>\n' % f for f in sorted(cur)).rstrip('\n')
p = p[:m.start()] + m.group(1) + block + m.group(3) + p[m.end():]
open(POM, 'w').write(p)
print(len(cur), 'files excluded')
