#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res defines and that the first
commit's R$*.java tables (or the numeric ids its code uses) name keeps that id. Run after adding resources."""
import glob, os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
TABLES = {'string': 'kr/co/jaldaro/adcglowboardclient/R$string.java',
          'drawable': 'com/jaldaro/drawinglib/R$drawable.java',
          'id': 'com/jaldaro/drawinglib/R$id.java'}
# Numbers that the code uses and no R$ table names: a resource of a fitting name holds each.
EXTRA = {('array', 'locale_codes'): 0x7f030014, ('array', 'locale_names'): 0x7f030015,
         ('id', 'locale_name_text'): 0x7f09018a, ('id', 'reg_info_group_name'): 0x7f0902e1,
         ('id', 'reg_info_child_text2'): 0x7f0902e5, ('layout', 'reg_info_child_item'): 0x7f0b0031,
         ('layout', 'reg_info_group_item'): 0x7f0b007e, ('layout', 'locale_list_item'): 0x7f0b00a1,
         ('style', 'AppTheme'): 0x7f100143}

ids = dict(EXTRA)
for rtype, path in TABLES.items():
    for m in re.finditer(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)', open(os.path.join(JAVA, path)).read()):
        ids[(rtype, m.group(1))] = int(m.group(2), 0)

defined = set()
for path in glob.glob(os.path.join(RES, '*', '*')):
    folder, name = path.split(os.sep)[-2:]
    rtype = folder.split('-')[0]
    if rtype == 'values':
        if name == 'public.xml':
            continue
        text = open(path, encoding='utf-8').read()
        for m in re.finditer(r'<(string|color|dimen|array|string-array|integer-array|style|bool|integer)\s+name="([^"]+)"', text):
            t = {'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))
            defined.add((t, m.group(2).replace('.', '_')))
        for m in re.finditer(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
            defined.add((m.group(1), m.group(2)))
    else:
        defined.add((rtype, name.split('.')[0]))
    if folder.startswith('layout') or folder.startswith('menu'):
        for m in re.finditer(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
            defined.add(('id', m.group(1)))

with open(os.path.join(RES, 'values/public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/public_ids.py. -->\n<resources>\n')
    for (rtype, name), value in sorted(ids.items(), key=lambda e: e[1]):
        if (rtype, name) in defined:
            styled = name if rtype != 'style' else name.replace('_', '.') if (rtype, name) not in EXTRA else name
            out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (rtype, styled, value))
    out.write('</resources>\n')
