#!/usr/bin/env node
// Stand-in for the cds command-line tool (an npm package that can't be had here). It does what
// the Maven plugin's goals ask of it:
//   cds version            prints the versions in "key: value" lines
//   cds build | compile    merges the CSN models (*.json) in db/ and srv/ of the project into
//                          <resources>/edmx/csn.json (or the file given with -o/--dest)
// Any other command fails with exit code 1.
'use strict';
const fs = require('fs');
const path = require('path');

const pkg = require('../package.json');
const [command, ...args] = process.argv.slice(2);

function option(names) {
  const i = args.findIndex(a => names.includes(a));
  return i >= 0 ? args[i + 1] : undefined;
}

function modelFiles(root) {
  const files = [];
  for (const dir of ['db', 'srv']) {
    const full = path.join(root, dir);
    if (fs.existsSync(full)) {
      for (const f of fs.readdirSync(full).sort()) {
        if (f.endsWith('.json')) files.push(path.join(full, f));
      }
    }
  }
  return files;
}

function build() {
  const root = process.cwd();
  const files = modelFiles(root);
  if (files.length === 0) {
    console.error(`No model found in ${root}/db or ${root}/srv`);
    return 1;
  }
  const csn = { definitions: {}, meta: { creator: 'cds stand-in ' + pkg.version }, $version: '2.0' };
  for (const f of files) {
    const model = JSON.parse(fs.readFileSync(f, 'utf8'));
    Object.assign(csn.definitions, model.definitions || {});
  }
  const resources = fs.existsSync(path.join(root, 'srv', 'pom.xml'))
    ? path.join(root, 'srv', 'src', 'main', 'resources') : path.join(root, 'src', 'main', 'resources');
  const target = option(['-o', '--dest']) || path.join(resources, 'edmx', 'csn.json');
  fs.mkdirSync(path.dirname(target), { recursive: true });
  fs.writeFileSync(target, JSON.stringify(csn, null, 2) + '\n');
  console.log(`[cds] - wrote ${path.relative(root, target)} from ${files.length} model file(s)`);
  if (process.env.CDS_CDSC_DOCS === 'true') console.log('[cds] - documentation enabled');
  return 0;
}

switch (command) {
  case 'version':
  case '-v':
  case '--version':
    console.log(`@sap/cds-dk: ${pkg.version}`);
    console.log(`@sap/cds: ${pkg.version}`);
    console.log(`Node.js: ${process.version}`);
    console.log(`home: ${path.resolve(__dirname, '..')}`);
    process.exit(0);
    break;
  case 'build':
  case 'compile':
    process.exit(build());
    break;
  default:
    console.error(`cds stand-in: command '${command}' is not supported`);
    process.exit(1);
}
