"""Rewrites library resources that Debian's aapt (API 29) cannot read, and declares every
@+id/ name that library XML uses, so that one aapt run links them all."""
import glob, os, re, sys

root, ids_out = sys.argv[1], sys.argv[2]
ids = set()
for path in glob.glob(os.path.join(root, '*', 'res', '**', '*.xml'), recursive=True):
    text = open(path, encoding='utf-8').read()
    ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
    if os.path.basename(os.path.dirname(path)).startswith('values'):
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)

        def styleable(m):
            seen, out = set(), []
            for line in re.split(r'(?=<attr\b)', m.group(0)):
                tag = re.match(r'<attr\b[^>]*>', line)
                n = tag and re.search(r'\bname="([^"]+)"', tag.group(0))
                if n:
                    t = tag.group(0)
                    if n.group(1) in seen and t.endswith('/>'):
                        t = ''
                    elif n.group(1).startswith('android:'):
                        t = re.sub(r'\s+format="[^"]*"', '', t)
                    seen.add(n.group(1))
                    line = t + line[tag.end():]
                out.append(line)
            return ''.join(out)

        new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, new, flags=re.S)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
with open(ids_out, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(ids):
        f.write('    <item type="id" name="%s"/>\n' % i)
    f.write('</resources>\n')
