# Writes the Java classes of the IM protocol from the .proto files beside this script, on top of
# LiteMessage (run: python3 src/main/proto/gen.py). Only what the SDK calls is generated.
import os, re, glob

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '../java/com/syroren/im/_internals/proto')
SCALARS = {'int32': ('int', 'INT32', 'getInt'), 'int64': ('long', 'INT64', 'getLong'),
           'bool': ('boolean', 'BOOL', 'getBool'), 'string': ('String', 'STRING', 'getString'),
           'bytes': ('com.google.protobuf.ByteString', 'BYTES', 'getBytes')}
BOXED = {'int': 'Integer', 'long': 'Long', 'boolean': 'Boolean'}

def camel(name):
    return ''.join(p[:1].upper() + p[1:] for p in name.split('_'))

files = {}
owner = {}
for path in sorted(glob.glob(os.path.join(HERE, '*.proto'))):
    text = re.sub(r'//[^\n]*', '', open(path).read())
    outer = re.search(r'java_outer_classname = "(\w+)"', text).group(1)
    items = []
    for kind, name, body in re.findall(r'(message|enum)\s+(\w+)\s*\{([^}]*)\}', text):
        items.append((kind, name, body))
        owner[name] = outer
    files[outer] = (os.path.basename(path), items)

def ref(t):
    return owner[t] + '.' + t

def gen_enum(name, body):
    consts = re.findall(r'(\w+)\s*=\s*(-?\d+);', body)
    o = ['    public enum %s implements com.google.protobuf.Internal.EnumLite {' % name]
    o += ['        %s(%s),' % c for c in consts] + ['        UNRECOGNIZED(-1);', '']
    o += ['        private final int value;', '',
          '        %s(int value) {' % name, '            this.value = value;', '        }', '',
          '        @Override', '        public int getNumber() {', '            return value;', '        }', '',
          '        public static %s forNumber(int value) {' % name,
          '            for (%s a : values()) {' % name,
          '                if (a.value == value && a != UNRECOGNIZED) return a;', '            }',
          '            return null;', '        }', '',
          '        public static %s valueOf(int value) {' % name, '            return forNumber(value);', '        }', '    }', '']
    return o

def gen_message(name, body):
    fields = []
    for rep, typ, fname, num in re.findall(r'(repeated\s+)?(map<\s*string\s*,\s*string\s*>|\w+)\s+(\w+)\s*=\s*(\d+);', body):
        fields.append((bool(rep), typ.replace(' ', ''), fname, int(num)))
    table, getters, setters = [], [], []
    for rep, typ, fname, n in fields:
        C = camel(fname)
        if typ.startswith('map<'):
            table.append('field(%d, Kind.STRING_MAP)' % n)
            getters += ['        public java.util.Map<String, String> get%sMap() {' % C, '            return getMap(%d);' % n, '        }',
                        '        public int get%sCount() {' % C, '            return getMap(%d).size();' % n, '        }']
            setters += ['            public Builder putAll%s(java.util.Map<String, String> values) {' % C, '                return putAll(%d, values);' % n, '            }',
                        '            public Builder put%s(String key, String value) {' % C,
                        '                return putAll(%d, java.util.Collections.singletonMap(key, value));' % n, '            }']
        elif rep:
            if typ in SCALARS:
                jt = SCALARS[typ][0]; bt = BOXED.get(jt, jt)
                table.append('field(%d, Kind.%s)' % (n, 'INT64_LIST' if typ == 'int64' else 'STRING_LIST'))
            else:
                jt = bt = ref(typ)
                table.append('message(%d, Kind.MESSAGE_LIST, %s.getDefaultInstance())' % (n, bt))
            getters += ['        public java.util.List<%s> get%sList() {' % (bt, C), '            return getList(%d);' % n, '        }',
                        '        public int get%sCount() {' % C, '            return getList(%d).size();' % n, '        }',
                        '        public %s get%s(int index) {' % (jt, C), '            return this.<%s>getList(%d).get(index);' % (bt, n), '        }']
            setters += ['            public Builder add%s(%s value) {' % (C, jt), '                return add(%d, value);' % n, '            }',
                        '            public Builder addAll%s(Iterable<? extends %s> values) {' % (C, bt), '                return addAll(%d, values);' % n, '            }']
            if jt == ref(typ) if typ not in SCALARS else False:
                setters += ['            public Builder add%s(%s.Builder value) {' % (C, jt), '                return add(%d, value.build());' % n, '            }']
        elif typ in SCALARS:
            jt, kind, get = SCALARS[typ]
            table.append('field(%d, Kind.%s)' % (n, kind))
            getters += ['        public %s get%s() {' % (jt, C), '            return %s(%d);' % (get, n), '        }']
            setters += ['            public Builder set%s(%s value) {' % (C, jt), '                return set(%d, value);' % n, '            }',
                        '            public %s get%s() {' % (jt, C), '                return instance.get%s();' % C, '            }',
                        '            public Builder clear%s() {' % C, '                return clearField(%d);' % n, '            }']
        elif dict(enums).get(typ):
            et = ref(typ)
            table.append('field(%d, Kind.INT32)' % n)
            getters += ['        public %s get%s() {' % (et, C), '            %s value = %s.forNumber(getInt(%d));' % (et, et, n),
                        '            return value == null ? %s.UNRECOGNIZED : value;' % et, '        }',
                        '        public int get%sValue() {' % C, '            return getInt(%d);' % n, '        }']
            setters += ['            public Builder set%s(%s value) {' % (C, et), '                return set(%d, value.getNumber());' % n, '            }',
                        '            public Builder set%sValue(int value) {' % C, '                return set(%d, value);' % n, '            }']
        else:
            mt = ref(typ)
            table.append('message(%d, Kind.MESSAGE, %s.getDefaultInstance())' % (n, mt))
            getters += ['        public boolean has%s() {' % C, '            return has(%d);' % n, '        }',
                        '        public %s get%s() {' % (mt, C), '            return getMessage(%d, %s.getDefaultInstance());' % (n, mt), '        }']
            setters += ['            public Builder set%s(%s value) {' % (C, mt), '                return set(%d, value);' % n, '            }',
                        '            public Builder set%s(%s.Builder value) {' % (C, mt), '                return set(%d, value.build());' % n, '            }']
    o = ['    public static final class %s extends LiteMessage<%s, %s.Builder> {' % (name, name, name),
         '        private static final %s DEFAULT_INSTANCE = new %s();' % (name, name),
         '        private static final Field[] FIELDS = {']
    o += ['                %s,' % t for t in table] + ['        };', '',
         '        public static %s getDefaultInstance() {' % name, '            return DEFAULT_INSTANCE;', '        }', '',
         '        public static com.google.protobuf.Parser<%s> parser() {' % name, '            return DEFAULT_INSTANCE.getParserForType();', '        }', '',
         '        public static %s parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {' % name,
         '            return parser().parseFrom(data);', '        }', '',
         '        public static %s parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {' % name,
         '            return parser().parseFrom(data);', '        }', '',
         '        public static Builder newBuilder() {', '            return new Builder();', '        }', '',
         '        public static Builder newBuilder(%s prototype) {' % name, '            return new Builder().mergeFrom(prototype);', '        }', '',
         '        @Override', '        protected Field[] fields() {', '            return FIELDS;', '        }', '',
         '        @Override', '        protected %s create() {' % name, '            return new %s();' % name, '        }', '',
         '        @Override', '        public Builder newBuilderForType() {', '            return new Builder();', '        }', '']
    o += getters + ['',
         '        public static final class Builder extends LiteMessage.Builder<%s, Builder> {' % name,
         '            private Builder() {', '                super(DEFAULT_INSTANCE);', '            }'] + setters + ['        }', '    }', '']
    return o

enums = []
for outer, (fname, items) in files.items():
    enums += [(n, True) for k, n, b in items if k == 'enum']
for outer, (fname, items) in files.items():
    o = ['package com.syroren.im._internals.proto;', '',
         '/**', ' * The messages of src/main/proto/%s, written by gen.py beside it.' % fname, ' */',
         'public final class %s {' % outer, '    private %s() {' % outer, '    }', '']
    for kind, name, body in items:
        o += gen_enum(name, body) if kind == 'enum' else gen_message(name, body)
    o[-1:] = ['}']
    open(os.path.join(OUT, outer + '.java'), 'w').write('\n'.join(o) + '\n')
